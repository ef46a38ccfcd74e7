package io.alrelin.views.clients

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

/**
 * Copies new values into the facade property unless the facade is bound.
 */
class AvroDataSettingsModelBindListener3(private val facade: Property<*>?): ChangeListener<Any?> {
    override fun changed(observable: ObservableValue<out Any?>?, oldValue: Any?, newValue: Any?) {
        @Suppress("UNCHECKED_CAST")
        val facadeProperty = facade as Property<Any>
        // A bound property rejects direct writes, so the copy is skipped while a binding drives
        // it; a null facade fails the cast.
        if (!facadeProperty.isBound) facadeProperty.value = newValue
    }
}
