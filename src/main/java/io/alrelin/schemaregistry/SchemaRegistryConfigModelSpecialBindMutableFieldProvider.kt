/*
 * On each call, builds an observable property over a nullable Boolean field of the model's current
 * item, or none without an item.
 */
package io.alrelin.schemaregistry

import javafx.beans.property.ObjectProperty

import kotlin.reflect.KMutableProperty1

import tornadofx.ItemViewModel
import tornadofx.observable

class SchemaRegistryConfigModelSpecialBindMutableFieldProvider(
        private val model: ItemViewModel<*>,
        private val property: KMutableProperty1<Any, Boolean?>
) : () -> ObjectProperty<Boolean?>? {
    /**
     * The item is read at call time, so a later change of item gives a property for the new item;
     * no item gives null.
     */
    override fun invoke(): ObjectProperty<Boolean?>? = model.item?.observable(property)
}
