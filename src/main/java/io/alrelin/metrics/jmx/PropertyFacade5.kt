package io.alrelin.metrics.jmx

import javafx.beans.property.Property
import kotlin.reflect.KProperty1
import tornadofx.ItemViewModel

/**
 * Returns the bound property of the current item, or null while no item is set.
 */
private class PropertyFacade5(private val model: ItemViewModel<*>, private val property: KProperty1<Any, *>) : () -> Property<*>? {
    /**
     * Null without an item; the referenced member must be a Property for the cast.
     */
    override operator fun invoke(): Property<*>? {
        return model.item?.let { property.get(it) as Property<*>? }
    }
}
