/*
 * Reads a member of the model's current item that already holds a JavaFX Property and returns it,
 * or null without an item.
 */
package io.alrelin.schemaregistry

import javafx.beans.property.Property

import kotlin.reflect.KProperty1

import tornadofx.ItemViewModel

class SchemaRegistryConfigModelSpecialBindPropertyProvider3(
        private val model: ItemViewModel<*>,
        private val property: KProperty1<Any, *>
) : () -> Property<*>? {
    /**
     * The item is read on each call, and the cast requires the member's value to be a non-null
     * Property.
     */
    override fun invoke(): Property<*>? = model.item?.let { property.get(it) as Property<*> }
}
