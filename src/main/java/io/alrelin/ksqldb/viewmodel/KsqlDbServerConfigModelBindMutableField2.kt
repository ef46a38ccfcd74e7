package io.alrelin.ksqldb.viewmodel

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

// Forwards new values to the facade property unless it is bound
class KsqlDbServerConfigModelBindMutableField2(private val facade: Property<Any>) : ChangeListener<Any> {

    /**
     * Skipping a bound facade matters because setting the value of a bound JavaFX property throws.
     */
    override fun changed(observable: ObservableValue<out Any>?, oldValue: Any?, nv: Any?) {
        if (!facade.isBound)
            facade.value = nv
    }

}
