package io.alrelin.models

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

// Copies each new value into the facade unless the facade is bound.
class ClusterConfigurationModelSpecialBindMutableFieldDefault10<T>(private val facade: Property<Any>) : ChangeListener<Any> {
    override fun changed(observable: ObservableValue<out Any>, oldValue: Any?, newValue: Any?) {
        // Writing to a bound facade would throw, so updates are skipped until it is unbound.
        if (!facade.isBound) {
            facade.value = newValue
        }
    }
}
