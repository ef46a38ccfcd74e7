/*
 * Builds the card's right column, aligned top-right. From top to bottom it holds a 5-spaced box
 * with the view's right content, a fixed 20-unit spacer and the delete button. The button is
 * wrapped by featureAware with the KstreamsDelete feature and the view's feature controller.
 */
package io.alrelin.kstreams

import io.alrelin.common.scala.features.KstreamsDelete
import io.alrelin.feature.featureAware
import io.alrelin.fixedSpacer
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.vbox

class KafkaStreamsDetailedViewRightPanel(
    private val view: KafkaStreamsDetailedView,
) : (VBox) -> Unit {
    override fun invoke(box: VBox) {
        with(box) {
            alignment = Pos.TOP_RIGHT

            vbox(5) { view.rightContent(this) }

            fixedSpacer(20.0)

            featureAware(feature = KstreamsDelete.getInstance(), featureController = view.featureController) {
                view.deleteButton(this)
            }.apply {
                // Sets alignment on the node that featureAware returns, because the outer box's
                // alignment only places the box's direct children.
                alignment = Pos.TOP_RIGHT
            }
        }
    }
}
