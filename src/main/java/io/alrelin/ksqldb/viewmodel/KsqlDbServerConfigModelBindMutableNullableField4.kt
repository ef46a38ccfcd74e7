package io.alrelin.ksqldb.viewmodel

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

// Forwards new values to the facade property unless it is bound
class KsqlDbServerConfigModelBindMutableNullableField4(private val facade: Property<Any?>) : ChangeListener<Any?> {

    /**
     * Null values are forwarded too, so clearing the source clears an unbound facade; a bound
     * facade keeps its binding.
     */
    override fun changed(observable: ObservableValue<out Any?>?, oldValue: Any?, nv: Any?) {
        if (!facade.isBound)
            facade.value = nv
    }

}
