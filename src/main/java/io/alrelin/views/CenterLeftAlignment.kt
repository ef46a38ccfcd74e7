/*
 * Sets an HBox's alignment to center-left when it is applied to one.
 */
package io.alrelin.views

import javafx.geometry.Pos
import javafx.scene.layout.HBox

internal object CenterLeftAlignment : (HBox) -> Unit {
    override fun invoke(featureAware: HBox) {
        featureAware.alignment = Pos.CENTER_LEFT
    }
}
