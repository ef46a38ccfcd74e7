/*
 * Copies each new value of an observed source into a facade property, so the facade follows the
 * source while nothing else binds it.
 */
package io.alrelin.schemaregistry

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class SchemaRegistryConfigModelSpecialBindListener1<T>(private val facade: Property<T>) :
        ChangeListener<T> {
    override fun changed(
            observable: ObservableValue<out T>,
            oldValue: T,
            nv: T
    ) {
        // A bound JavaFX property rejects direct writes, so the copy happens only while the facade
        // is unbound.
        if (!facade.isBound) {
            facade.value = nv
        }
    }
}
