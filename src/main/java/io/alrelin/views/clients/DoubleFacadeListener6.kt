/*
 * Keeps the facade property in step with the watched observable by writing each new value into it.
 */
package io.alrelin.views.clients

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class DoubleFacadeListener6<T>(private val facade: Property<*>?) :
    ChangeListener<Any?> {
    override fun changed(
        observable: ObservableValue<out Any?>?,
        oldValue: Any?,
        nv: Any?
    ) {
        // The cast is unchecked, so a value of the wrong type is not caught here.
        val facadeProperty = facade as Property<Any?>
        // Bound properties cannot be set in JavaFX, hence the guard.
        if (!facadeProperty.isBound) {
            facadeProperty.value = nv
        }
    }
}
