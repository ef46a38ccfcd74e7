package io.alrelin.schemaregistry

import javafx.beans.property.Property
import javafx.beans.property.SimpleObjectProperty

import kotlin.reflect.KMutableProperty1

import tornadofx.ItemViewModel
import tornadofx.observable

/**
 * Supplies a property over a nullable String field of the model's current item, and never returns
 * null, unlike the Boolean provider.
 */
class SchemaRegistryConfigModelSpecialBindMutableNullableFieldProvider(
        private val model: ItemViewModel<*>,
        private val property: KMutableProperty1<Any, String?>
) : () -> Property<String?> {
    /**
     * Without an item, each call returns a new unconnected property holding null, so writes to it
     * reach no item.
     */
    override fun invoke(): Property<String?> =
            model.item?.observable(property) ?: SimpleObjectProperty()
}
