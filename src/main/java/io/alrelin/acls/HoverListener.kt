/*
 * Writes each hover flag it receives into a property that controls can bind to, for example
 * through visibleWhen.
 */
package io.alrelin.acls

import javafx.beans.property.SimpleBooleanProperty

class HoverListener(
    private val hovering: SimpleBooleanProperty
) : (Boolean) -> Unit {

    override fun invoke(isHovering: Boolean) {
        hovering.value = isHovering
    }
}
