/*
 * Copies each hover change into the given property, so its bindings follow.
 */
package io.alrelin.brokers

import javafx.beans.property.SimpleBooleanProperty

class HoveringSetter(val hovering: SimpleBooleanProperty) : (Boolean) -> Unit {
    override fun invoke(hover: Boolean) {
        hovering.value = hover
    }
}
