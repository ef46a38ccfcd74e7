/*
 * Static accessor returning the callback held by a ConsumerGroupResetView.
 */
package io.alrelin.views.consumers

import io.alrelin.views.ConsumerGroupResetView

class ResetViewCallbackGetter {
    companion object {
        fun get(resetView: ConsumerGroupResetView) = resetView.callback
    }
}
