/*
 * Copies each new value of an observed source into a facade property, so the facade follows the
 * source while nothing else binds it.
 */
package io.alrelin.schemaregistry

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class SchemaRegistryConfigModelSpecialBindListener3<T>(private val facade: Property<T>) :
        ChangeListener<T> {
    override fun changed(
            observable: ObservableValue<out T>,
            oldValue: T,
            nv: T
    ) {
        // Writing to a bound JavaFX property throws, so the facade is updated only while it has no
        // binding.
        if (!facade.isBound) {
            facade.value = nv
        }
    }
}
