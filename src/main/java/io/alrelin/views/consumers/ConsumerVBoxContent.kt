/*
 * Builds the consumer group details panel inside a VBox: a header, a spacer, then one TextFlow row
 * each for state, coordinator, assigned topics, assigned partitions and assignor strategy, bound
 * to the group's observable properties so the rows track their changes.
 */
package io.alrelin.views.consumers

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.kjavafx.kBindings
import io.alrelin.renderWhen
import io.alrelin.size
import javafx.geometry.Pos
import javafx.scene.control.Tooltip
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.text.FontWeight
import javafx.scene.text.TextFlow
import tornadofx.*

internal class ConsumerVBoxContent(private val consumerView: ConsumerView) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.apply {
            alignment = Pos.CENTER_LEFT

            label("CONSUMER GROUP ${consumerView.consumerGroup.groupId}", op = ConsumerViewHeaderLabel(consumerView))

            spacer().style(op = ConsumerViewHeaderHeight)

            textflow(StateLabelBlock(consumerView))

            textflow(CoordinatorLabelBlock(consumerView))

            textflow(AssignedTopicsLabelBlock(consumerView))

            textflow {
                vgrow = Priority.ALWAYS
                label("Assigned Partitions: ").style(op = BoldPaddingStyle)
                // The text is a binding over consumedPartitionsProperty converted by
                // SecondOfPairText, so it refreshes whenever that property changes.
                label(consumerView.consumerGroup.consumedPartitionsProperty.stringBinding(op = SecondOfPairText))
            }

            textflow {
                // The row is only rendered while assignorProperty is non-empty.
                renderWhen(consumerView.consumerGroup.assignorProperty.isNotEmpty())
                vgrow = Priority.ALWAYS
                label("Strategy: ").style {
                    padding = box(5.px, 0.px)
                    fontWeight = FontWeight.BOLD
                }
                label(consumerView.consumerGroup.assignorProperty) {
                    // Range assignment over several topics may leave consumers unbalanced
                    val sucks = consumerView.consumerGroup.assignorProperty.isEqualTo("range")
                            .and(consumerView.consumerGroup.consumedTopicsProperty.size().gt(1))
                    // The warning icon appears only when the assignor equals "range" and at least
                    // two topics are consumed; range with one topic shows none.
                    graphicProperty().bind(kBindings.iconBinding(sucks, FontAwesomeIcon.WARNING, null))
                    tooltipProperty().bind(sucks.objectBinding {
                        if (it == true) {
                            Tooltip("This consumer group is using a RangeAssignor and is subscribing to different topics.\nThis can lead to unbalanced consumers if the number of partitions per topic is different.\nConsider using: RoundRobinAssignor, StickyAssignor, or CooperativeStickyAssignor.")
                        } else {
                            // A null tooltip removes the warning once the condition turns false.
                            null
                        }
                    })
                }
            }

            // Rows keep their natural height inside the box
            children.filterIsInstance<TextFlow>().forEach {
                // This runs after every row is built, so it overrides the ALWAYS set on the last
                // two rows.
                it.vgrow = Priority.NEVER
            }
        }
    }
}
