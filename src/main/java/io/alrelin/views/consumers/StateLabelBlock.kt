/*
 * Fills a TextFlow with a bold "State: " caption and the consumer group's state as plain text.
 */
package io.alrelin.views.consumers

import javafx.scene.layout.Priority
import javafx.scene.text.FontWeight
import javafx.scene.text.TextFlow
import tornadofx.box
import tornadofx.label
import tornadofx.px
import tornadofx.vgrow
import tornadofx.style

class StateLabelBlock(private val view: ConsumerView) : (TextFlow) -> Unit {
    override fun invoke(textFlow: TextFlow) {
        textFlow.apply {
            vgrow = Priority.ALWAYS
            label("State: ") {
                style(false) {
                    padding = box(5.px, 0.px)
                    fontWeight = FontWeight.BOLD
                }
            }
            // The state is read once when the block runs, so unlike a binding this text does not
            // change afterwards.
            label(
                "${view.consumerGroup.state}"
            )

        }
    }

}
