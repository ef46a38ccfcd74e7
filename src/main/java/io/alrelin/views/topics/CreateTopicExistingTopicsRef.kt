/*
 * Holds an unbound reference to CreateTopicView's existingTopics property, readable from any
 * instance.
 */
package io.alrelin.views.topics

internal val createTopicExistingTopicsRef = CreateTopicView::existingTopics
