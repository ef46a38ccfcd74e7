/*
 * Holds an unbound reference to CreateConsumerGroupFragment's topics property, readable from any
 * instance.
 */
package io.alrelin.views.topics

internal val createConsumerGroupTopicsRef = CreateConsumerGroupFragment::topics
