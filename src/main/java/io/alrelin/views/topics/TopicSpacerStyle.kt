/*
 * Sets a spacer pane's preferred height to 20 pixels.
 */
package io.alrelin.views.topics

import javafx.scene.layout.Pane

internal object TopicSpacerStyle : (Pane) -> Unit {
    override fun invoke(spacer: Pane) {
        spacer.prefHeight = 20.0
    }
}
