/*
 * Copies each new value of a watched observable into the facade property.
 */
package io.alrelin.views.clients.consumer

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

internal class BindFacadeListener(
    private val facade: Property<Any?>
) : ChangeListener<Any?> {
    override fun changed(
        observable: ObservableValue<out Any?>,
        oldValue: Any?,
        newValue: Any?
    ) {
        facade.apply {
            // Setting a bound JavaFX property throws, so the copy is skipped while the facade is
            // bound.
            if (!isBound) {
                value = newValue
            }
        }
    }
}
