/*
 * Sets a label's tooltip from the topic's count of partitions below minimum in-sync replicas,
 * explaining the acks=all consequence.
 */
package io.alrelin.views.topics

import javafx.scene.control.Label
import tornadofx.tooltip

/* closure (Label) -> Unit */
class BelowMinInSyncTooltip(private val view: TopicView) : (Label) -> Unit {

    override fun invoke(label: Label) {
        // Only a positive count gives the warning; for example, 3 yields "3 partitions have…",
        // while zero takes the explanatory branch.
        if (view.topic.belowMinInSync > 0) {
            label.tooltip("${view.topic.belowMinInSync} partitions have an ISR size < min.insync.replicas: producers using acks=all will fail")
        } else {
            label.tooltip("The minimum required ISR size for producers using acks=all to successfully write into any partition")
        }
    }

}
