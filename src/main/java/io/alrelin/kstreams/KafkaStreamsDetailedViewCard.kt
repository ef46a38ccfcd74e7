/*
 * Lays out a BorderPane card with the view's bottom content in a centre VBox and the right-panel
 * builder on the right side.
 */
package io.alrelin.kstreams

import javafx.scene.layout.BorderPane
import tornadofx.vbox

class KafkaStreamsDetailedViewCard(
    private val view: KafkaStreamsDetailedView,
) : (BorderPane) -> Unit {
    override fun invoke(card: BorderPane) {
        with(card) {
            center = vbox {
                view.bottomContent(this)
            }

            // The first argument gives 5 units of spacing between the right panel's children.
            right = vbox(5, op = KafkaStreamsDetailedViewRightPanel(view))
        }
    }
}
