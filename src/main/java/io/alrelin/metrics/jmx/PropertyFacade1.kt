package io.alrelin.metrics.jmx

import javafx.beans.property.Property
import kotlin.reflect.KProperty1
import tornadofx.ItemViewModel

/**
 * Returns the bound property of the current item, or null while no item is set.
 */
private class PropertyFacade1(private val model: ItemViewModel<*>, private val property: KProperty1<Any, *>) : () -> Property<*>? {
    /**
     * Null while no item is set, so callers must handle a missing property.
     */
    override operator fun invoke(): Property<*>? {
        // The cast fails if the referenced member does not hold a Property.
        return model.item?.let { property.get(it) as Property<*>? }
    }
}
