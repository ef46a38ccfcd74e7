/*
 * Fills a TextFlow with a bold caption and a label bound to the first number of the consumer
 * group's consumed partitions pair, letting the flow grow vertically.
 */
package io.alrelin.views.consumers

import javafx.scene.layout.Priority
import javafx.scene.text.FontWeight
import javafx.scene.text.TextFlow
import tornadofx.box
import tornadofx.label
import tornadofx.px
import tornadofx.vgrow
import tornadofx.stringBinding
import tornadofx.style

class AssignedTopicsLabelBlock (private val view: ConsumerView) : (TextFlow) -> Unit {
    override fun invoke(textFlow: TextFlow) {
        textFlow.apply {
            vgrow = Priority.ALWAYS
            label("Assigned Topics: ") {
                style(false) {
                    padding = box(5.px, 0.px)
                    fontWeight = FontWeight.BOLD
                }
            }
            // The binding refreshes with the property; a null wrapper gives the text null, since
            // toString runs on null.
            label(
                observable = view.consumerGroup.consumedPartitionsProperty.stringBinding { it?.value?.first.toString() }
            )

        }
    }
}
