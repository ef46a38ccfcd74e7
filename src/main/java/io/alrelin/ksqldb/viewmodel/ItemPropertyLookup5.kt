package io.alrelin.ksqldb.viewmodel

import javafx.beans.property.Property
import kotlin.reflect.KProperty1
import tornadofx.ItemViewModel

// Reads the given property from the model's current item, or null when there is no item.
private class ItemPropertyLookup5(
    private val model: ItemViewModel<*>,
    private val property: KProperty1<Any, *>): () -> Property<*>? {

    /**
     * With no item, null is returned before reflection runs; a non-Property field value fails the
     * cast with ClassCastException.
     */
    override fun invoke(): Property<*>? = model.item?.let { property.get(it) as Property<*>? }
}
