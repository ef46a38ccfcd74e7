/*
 * Pushes each new value of the watched observable into the facade property, one way only.
 */
package io.alrelin.metrics.jmx

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

private class MutableNullableFieldListener4<T>(private val facade: Property<Any?>) : ChangeListener<Any?> {
    override fun changed(observable: ObservableValue<out Any?>?, oldValue: Any?, newValue: Any?) {
        // Skipped while the facade is bound, because JavaFX throws when a bound property is set.
        if (!facade.isBound) facade.value = newValue
    }
}
