/*
 * Holds an unbound reference to CreateTopicView's callback property, readable from any instance.
 */
package io.alrelin.views.topics

internal val createTopicCallbackRef = CreateTopicView::callback
