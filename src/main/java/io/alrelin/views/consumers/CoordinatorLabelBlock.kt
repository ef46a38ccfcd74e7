/*
 * Fills a TextFlow with a bold "Coordinator: " caption and a label bound to the consumer group's
 * coordinator, letting the flow grow vertically.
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

class CoordinatorLabelBlock(private val view: ConsumerView) : (TextFlow) -> Unit {
    override fun invoke(textFlow: TextFlow) {
        textFlow.apply {
            vgrow = Priority.ALWAYS
            label("Coordinator: ") {
                style(false) {
                    padding = box(5.px, 0.px)
                    fontWeight = FontWeight.BOLD
                }
            }
            // A coordinator with id 1 and hostAndPort b1:9092 shows "1 (b1:9092)"; a null
            // coordinator shows empty text.
            label(
                observable = view.consumerGroup.coordinatorProperty.stringBinding { it?.let { "${it.id} (${it.hostAndPort})" } ?: "" }
            )

        }

    }
}
