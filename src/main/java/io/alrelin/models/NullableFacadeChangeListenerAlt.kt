/*
 * Copies each new value into a facade typed Property<Any>, skipping it while the facade is bound;
 * null values are forwarded unchanged.
 */
package io.alrelin.models

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class NullableFacadeChangeListenerAlt(private val facade: Property<Any>) : ChangeListener<Any?> {

    override fun changed(observable: ObservableValue<out Any?>?, oldValue: Any?, newValue: Any?) {
        if (!facade.isBound) facade.value = newValue
    }

}
