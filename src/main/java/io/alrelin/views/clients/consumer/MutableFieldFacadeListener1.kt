/*
 * Mirrors each change of a watched observable into the facade property.
 */
package io.alrelin.views.clients.consumer

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

internal class MutableFieldFacadeListener1(
    private val facade: Property<Any?>
) : ChangeListener<Any?> {
    override fun changed(
        observable: ObservableValue<out Any?>,
        oldValue: Any?,
        newValue: Any?
    ) {
        facade.apply {
            // JavaFX rejects setting a bound property with an exception, so a bound facade keeps
            // its binding value.
            if (!isBound) {
                value = newValue
            }
        }
    }
}
