/*
 * Reads a member of the model's current item through the accessor and returns it as a Property.
 */
package io.alrelin.views.clients.consumer

import javafx.beans.property.Property
import kotlin.reflect.KProperty1
import tornadofx.ItemViewModel

internal class PropertyLookup1(
    private val model: ItemViewModel<*>,
    private val accessor: KProperty1<Any, *>
) : () -> Property<Any?>? {

    /**
     * Null when the model has no item.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = model.item?.run(accessor::get) as Property<Any?>?
}
