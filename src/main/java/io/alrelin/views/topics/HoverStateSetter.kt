/*
 * Hover handler that copies each hover change into the given boolean property.
 */
package io.alrelin.views.topics

import javafx.beans.property.SimpleBooleanProperty

internal class HoverStateSetter(private val hovering: SimpleBooleanProperty) : (Boolean) -> Unit {
    override fun invoke(hovered: Boolean) {
        hovering.value = hovered
    }
}
