/*
 * Fixes a spacer pane's preferred width at 50.0 for layout.
 */
package io.alrelin.reassignment

import javafx.scene.layout.Pane

object SpacerSetup : (Pane) -> Unit {
    override fun invoke(spacer: Pane) {
        spacer.prefWidthProperty().set(50.0)
    }
}
