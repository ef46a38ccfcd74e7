/*
 * Mirrors every change onto the facade property, skipping the write while the facade is bound,
 * since JavaFX rejects setting a bound property.
 */
package io.alrelin.views.clients

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

@Suppress("UNCHECKED_CAST")
class StringBindPropertyListener4<T>(private val facade: Property<Any?>) : ChangeListener<Any?> {
    override fun changed(observable: ObservableValue<out Any?>?, oldValue: Any?, newValue: Any?) {
        if (!facade.isBound) facade.value = newValue
    }
}
