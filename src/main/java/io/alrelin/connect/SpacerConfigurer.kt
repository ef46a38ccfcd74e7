/*
 * Fixes a pane's height at exactly 10 pixels by setting its min, preferred and max heights to the
 * same value.
 */
package io.alrelin.connect

import javafx.scene.layout.Pane

object SpacerConfigurer : ((Pane) -> Unit) {
    override fun invoke(spacer: Pane) {
        with(spacer) {
            minHeight = 10.0
            prefHeight = 10.0
            maxHeight = 10.0
        }
    }
}
