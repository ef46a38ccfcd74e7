/*
 * Copies each new value, including null, into a nullable facade property, skipping it while the
 * facade is bound.
 */
package io.alrelin.models

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class NullableFacadeChangeListener(private val facade: Property<Any?>) : ChangeListener<Any?> {

    override fun changed(observable: ObservableValue<out Any?>?, oldValue: Any?, newValue: Any?) {
        if (!facade.isBound) facade.value = newValue
    }

}
