/*
 * Forwards each new nullable String from an observed value into a facade property, letting the
 * facade track the source unless it is bound.
 */
package io.alrelin.schemaregistry

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class SchemaRegistryConfigModelSpecialBindMutableNullableFieldListener<T>(
        private val facade: Property<String?>
) : ChangeListener<String?> {
    override fun changed(
            observable: ObservableValue<out String?>,
            oldValue: String?,
            nv: String?
    ) {
        // Null passes through unchanged; the write is skipped while the facade is bound, because a
        // bound property rejects direct sets.
        if (!facade.isBound) {
            facade.value = nv
        }
    }
}
