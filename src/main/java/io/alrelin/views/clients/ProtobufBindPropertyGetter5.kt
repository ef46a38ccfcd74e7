/*
 * Lazily reads the given property from the model's current item, giving null when the model has no
 * item.
 */
package io.alrelin.views.clients

import javafx.beans.property.Property
import kotlin.reflect.KProperty1
import tornadofx.ItemViewModel

@Suppress("UNCHECKED_CAST")
class ProtobufBindPropertyGetter5(private val model: ItemViewModel<Any>, private val property: KProperty1<Any, *>) : () -> Property<*>? {
    override fun invoke(): Property<*>? = model.item?.let { property.get(it) as Property<*>? }
}
