/*
 * Applied to an HBox, it places the children at the left and centers them vertically.
 */
package io.alrelin.views

import javafx.geometry.Pos
import javafx.scene.layout.HBox

object FeatureAwareAlignment : (HBox) -> Unit {
    override fun invoke(featureAware: HBox) {
        featureAware.alignment = Pos.CENTER_LEFT
    }
}
