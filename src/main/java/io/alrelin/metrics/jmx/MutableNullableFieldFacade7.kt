package io.alrelin.metrics.jmx

import javafx.beans.property.Property
import javafx.beans.property.SimpleObjectProperty
import kotlin.reflect.KMutableProperty1
import tornadofx.ItemViewModel
import tornadofx.observable

/**
 * Returns an observable of the bound field on the current item, or an empty property while no item is set.
 */
private class MutableNullableFieldFacade7(private val model: ItemViewModel<*>, private val property: KMutableProperty1<Any, *>) : () -> Property<String> {
    /**
     * Each call with no item returns a separate empty property, so values set on it are lost.
     */
    override fun invoke(): Property<String> {
        // The unchecked cast holds only for a String-typed field.
        return (model.item?.observable(property) ?: SimpleObjectProperty<String>()) as Property<String>
    }
}
