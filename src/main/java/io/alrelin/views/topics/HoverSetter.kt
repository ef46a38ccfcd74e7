/*
 * Copies a row's hover state into the flag that shows the trash button.
 */
package io.alrelin.views.topics

import javafx.beans.property.SimpleBooleanProperty

class HoverSetter(private val hovering: SimpleBooleanProperty) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        hovering.value = it
    }
}
