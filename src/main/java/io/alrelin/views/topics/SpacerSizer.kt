/*
 * Function object that forces a spacer pane to a fixed height of 10 px.
 */
package io.alrelin.views.topics

import io.alrelin.forceHeight
import javafx.scene.layout.Pane

object SpacerSizer : (Pane) -> Unit {
    override fun invoke(spacer: Pane) {
        spacer.forceHeight(10.0)
    }
}
