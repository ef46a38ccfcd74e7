/*
 * Applies forceHeight with 10.0 to the given spacer pane.
 */
package io.alrelin.views.consumers

import io.alrelin.forceHeight
import javafx.scene.layout.Pane

object SpacerHeight : (Pane) -> Unit {

    override operator fun invoke(spacer: Pane) {
        spacer.forceHeight(10.0)
    }
}
