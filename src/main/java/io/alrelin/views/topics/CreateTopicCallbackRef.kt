package io.alrelin.views.topics

/**
 * Property reference to the create-topic view's callback.
 */
private val createTopicCallbackRef = CreateTopicView::callback
