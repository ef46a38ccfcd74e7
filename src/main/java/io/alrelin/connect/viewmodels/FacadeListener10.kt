/*
 * Forwards value changes from an observed value into a facade property, in one direction only.
 */
package io.alrelin.connect.viewmodels

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class FacadeListener10<T>(private val facade: Property<*>?) : ChangeListener<Any?> {
    override fun changed(
        observable: ObservableValue<out Any?>?,
        oldValue: Any?,
        newValue: Any?
    ) {
        @Suppress("UNCHECKED_CAST")
        val facadeProperty = facade as Property<Any>
        // Setting a bound JavaFX property throws, so the update is skipped while the facade is
        // bound.
        if (!facadeProperty.isBound) {
            facadeProperty.value = newValue
        }
    }
}
