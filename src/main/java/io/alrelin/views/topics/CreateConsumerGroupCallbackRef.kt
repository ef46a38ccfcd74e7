/*
 * Holds an unbound reference to CreateConsumerGroupFragment's callback property.
 */
package io.alrelin.views.topics

private val createConsumerGroupCallbackRef = CreateConsumerGroupFragment::callback
