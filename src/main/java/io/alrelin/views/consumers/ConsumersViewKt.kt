/*
 * Builds the centred table cell that shows a consumer group's state as a short text label, or a
 * small progress spinner when no state is given.
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupState
import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.text.FontWeight
import tornadofx.hbox
import tornadofx.label
import tornadofx.progressindicator
import tornadofx.style

/**
 * Adds the cell to the receiving node; a null state yields the spinner instead of text.
 */
fun EventTarget.consumerGroupStateCell(consumerGroupState: ConsumerGroupState?): HBox {
    return hbox {
        alignment = Pos.CENTER
        when (consumerGroupState) {
            ConsumerGroupState.Stable -> label("Active").style {
                fontWeight = FontWeight.NORMAL
            }
            ConsumerGroupState.Unknown -> label("?").style {
                fontWeight = FontWeight.NORMAL
            }
            // Both rebalance phases show the same text, so the user sees a single Rebalancing
            // state.
            ConsumerGroupState.PreparingRebalance -> label("Rebalancing").style {
                fontWeight = FontWeight.NORMAL
            }
            ConsumerGroupState.CompletingRebalance -> label("Rebalancing").style {
                fontWeight = FontWeight.NORMAL
            }
            ConsumerGroupState.Dead -> label("Dead").style {
                fontWeight = FontWeight.NORMAL
            }
            ConsumerGroupState.Empty -> label("-").style {
                fontWeight = FontWeight.NORMAL
            }
            // The spinner's height is capped at 20.0 so it does not grow to fill the cell.
            null -> progressindicator {
                maxHeight = 20.0
            }
        }
    }
}
