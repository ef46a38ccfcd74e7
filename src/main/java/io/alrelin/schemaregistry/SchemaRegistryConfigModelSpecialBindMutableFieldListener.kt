/*
 * Forwards each new nullable Boolean from an observed value into a facade property, letting the
 * facade track the source unless it is bound.
 */
package io.alrelin.schemaregistry

import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class SchemaRegistryConfigModelSpecialBindMutableFieldListener<T>(
        private val facade: Property<Boolean?>
) : ChangeListener<Boolean?> {
    override fun changed(
            observable: ObservableValue<out Boolean?>,
            oldValue: Boolean?,
            nv: Boolean?
    ) {
        // Null is forwarded unchanged; the write is skipped while the facade is bound, since a
        // bound property rejects direct sets.
        if (!facade.isBound) {
            facade.value = nv
        }
    }
}
