/*
 * Copies every change of the watched observable into the facade property.
 */
package io.alrelin.views.clients.consumer

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

internal class PropertyFacadeListener2(
    private val facade: Property<Any?>
) : ChangeListener<Any?> {
    override fun changed(
        observable: ObservableValue<out Any?>,
        oldValue: Any?,
        newValue: Any?
    ) {
        facade.apply {
            // A bound property refuses direct assignment by throwing, so the new value is ignored
            // while bound.
            if (!isBound) {
                value = newValue
            }
        }
    }
}
