/*
 * Exposes the fragment's callback property reference as a shared parameter key.
 */
package io.alrelin.views.topics

internal val CreateConsumerGroupCallbackKey = CreateConsumerGroupFragment::callback
