package io.alrelin.metrics.jmx

import javafx.beans.property.Property
import javafx.beans.property.SimpleObjectProperty
import kotlin.reflect.KMutableProperty1
import tornadofx.ItemViewModel
import tornadofx.observable

/**
 * Returns an observable of the bound field on the current item, or an empty property while no item is set.
 */
private class MutableNullableFieldFacade5(private val model: ItemViewModel<*>, private val property: KMutableProperty1<Any, *>) : () -> Property<String> {
    /**
     * With no item set, a new empty property is made on each call and nothing is saved.
     */
    override fun invoke(): Property<String> {
        // The cast to Property<String> is unchecked and relies on a String field.
        return (model.item?.observable(property) ?: SimpleObjectProperty<String>()) as Property<String>
    }
}
