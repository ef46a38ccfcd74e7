/*
 * Property reference used as the parameter key for the remove-topic view's callback.
 */
package io.alrelin.views.consumers

import io.alrelin.views.ConsumerGroupRemoveTopicView

val RemoveTopicCallbackKey = ConsumerGroupRemoveTopicView::callback
