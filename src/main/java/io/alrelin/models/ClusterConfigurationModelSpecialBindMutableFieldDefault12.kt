package io.alrelin.models

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

// Copies each new value into the facade unless the facade is bound.
class ClusterConfigurationModelSpecialBindMutableFieldDefault12<T>(private val facade: Property<Any>) : ChangeListener<Any> {
    override fun changed(observable: ObservableValue<out Any>, oldValue: Any?, newValue: Any?) {
        // Setting a bound property fails in JavaFX, so new values pass through only while unbound.
        if (!facade.isBound) {
            facade.value = newValue
        }
    }
}
