/*
 * Property reference used as the parameter key for the remove-topic view's consumer group.
 */
package io.alrelin.views.consumers

import io.alrelin.views.ConsumerGroupRemoveTopicView

val RemoveTopicConsumerGroupKey = ConsumerGroupRemoveTopicView::consumerGroup
