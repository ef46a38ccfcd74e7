/*
 * Applies a reflected member to the view model's current item to obtain its JavaFX Property.
 */
package io.alrelin.views.clients.consumer

import javafx.beans.property.Property
import kotlin.reflect.KProperty1
import tornadofx.ItemViewModel

class AvroFromSchemaBindGetter3(private val model: ItemViewModel<*>, private val property: KProperty1<Any?, Any?>) : () -> Property<Any?>? {

    /**
     * Gives null while the model's item is null.
     */
    override fun invoke(): Property<Any?>? {
        return model.item?.let { it -> property.get(it) as Property<Any?> }
    }
}
