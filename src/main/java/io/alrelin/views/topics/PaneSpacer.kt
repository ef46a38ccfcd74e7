/*
 * Spacer op that forces the given pane's height to 10.0.
 */
package io.alrelin.views.topics

import io.alrelin.forceHeight
import javafx.scene.layout.Pane

internal object PaneSpacer : (Pane) -> Unit {

    override fun invoke(spacer: Pane) {
        spacer.forceHeight(10.0)
    }
}
