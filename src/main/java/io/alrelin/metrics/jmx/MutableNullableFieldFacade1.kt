package io.alrelin.metrics.jmx

import javafx.beans.property.Property
import javafx.beans.property.SimpleObjectProperty
import kotlin.reflect.KMutableProperty1
import tornadofx.ItemViewModel
import tornadofx.observable

/**
 * Returns an observable of the bound field on the current item, or an empty property while no item is set.
 */
private class MutableNullableFieldFacade1(private val model: ItemViewModel<*>, private val property: KMutableProperty1<Any, *>) : () -> Property<String> {
    /**
     * A fresh empty property is returned on every call without an item, so edits made then are not
     * kept.
     */
    override fun invoke(): Property<String> {
        // The unchecked cast to Property<String> holds only if the bound field is a String.
        return (model.item?.observable(property) ?: SimpleObjectProperty<String>()) as Property<String>
    }
}
