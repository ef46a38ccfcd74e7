/*
 * Static accessor returning the consumer group held by a ConsumerGroupResetView.
 */
package io.alrelin.views.consumers

import io.alrelin.views.ConsumerGroupResetView

class ResetViewConsumerGroupGetter {
    companion object {
        fun get(resetView: ConsumerGroupResetView) = resetView.consumerGroup
    }
}
