package io.alrelin.models

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

// Copies each new value into the facade unless the facade is bound.
class ClusterConfigurationModelSpecialBindGetterDefault2<T>(private val facade: Property<Any>) : ChangeListener<Any> {
    override fun changed(observable: ObservableValue<out Any>, oldValue: Any?, newValue: Any?) {
        // A bound facade rejects direct assignment, so the value is written only while it is
        // unbound.
        if (!facade.isBound) {
            facade.value = newValue
        }
    }
}
