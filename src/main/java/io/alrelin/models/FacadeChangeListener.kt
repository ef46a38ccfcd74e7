/*
 * Copies each new value into a facade property, skipping it while the facade is bound, since
 * JavaFX rejects setting bound properties.
 */
package io.alrelin.models

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class FacadeChangeListener(private val facade: Property<Any>) : ChangeListener<Any?> {

    override fun changed(observable: ObservableValue<out Any?>?, oldValue: Any?, newValue: Any?) {
        if (!facade.isBound) facade.value = newValue
    }

}
