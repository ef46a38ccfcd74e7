/*
 * Forces any Pane it is given to a fixed height of 10.0.
 */
package io.alrelin.views.topics

import io.alrelin.forceHeight
import javafx.scene.layout.Pane

internal object TopicViewSpacerHeight : (Pane) -> Unit {
    override fun invoke(spacer: Pane) {
        spacer.forceHeight(10.0)
    }
}
