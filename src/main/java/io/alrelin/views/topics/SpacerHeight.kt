/*
 * Fixes a spacer pane at exactly 10 high by setting its minimum, preferred and maximum heights to
 * the same value.
 */
package io.alrelin.views.topics

import javafx.scene.layout.Pane

internal object SpacerHeight : (Pane) -> Unit {
    override fun invoke(spacer: Pane) {
        with(spacer) {
            minHeight = 10.0
            prefHeight = 10.0
            maxHeight = 10.0
        }
    }
}
