/*
 * Reads a member of the model's current item that already holds a JavaFX Property and returns it,
 * or null without an item.
 */
package io.alrelin.schemaregistry

import javafx.beans.property.Property

import kotlin.reflect.KProperty1

import tornadofx.ItemViewModel

class SchemaRegistryConfigModelSpecialBindPropertyProvider1(
        private val model: ItemViewModel<*>,
        private val property: KProperty1<Any, *>
) : () -> Property<*>? {
    /**
     * The member must hold a non-null Property; the cast throws otherwise, so only Property-valued
     * members fit here.
     */
    override fun invoke(): Property<*>? = model.item?.let { property.get(it) as Property<*> }
}
