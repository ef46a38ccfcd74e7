package io.alrelin.ksqldb.viewmodel

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

// Copies each new value into the facade property unless the facade is bound.
private class FacadeBindingListener4<T>(private val facade: Property<Any?>):
    ChangeListener<Any?> {
    override fun changed(observable: ObservableValue<out Any?>, oldValue: Any?, newValue: Any?) =
        with(facade) {
            // Writing to a bound JavaFX property throws, so a bound facade keeps its binding's
            // value and the update is dropped.
            if (!isBound) value = newValue
        }
}
