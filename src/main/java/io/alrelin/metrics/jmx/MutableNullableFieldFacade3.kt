package io.alrelin.metrics.jmx

import javafx.beans.property.Property
import javafx.beans.property.SimpleObjectProperty
import kotlin.reflect.KMutableProperty1
import tornadofx.ItemViewModel
import tornadofx.observable

/**
 * Returns an observable of the bound field on the current item, or an empty property while no item is set.
 */
private class MutableNullableFieldFacade3(private val model: ItemViewModel<*>, private val property: KMutableProperty1<Any, *>) : () -> Property<String> {
    /**
     * Without an item, each call yields a new empty property that is never written back.
     */
    override fun invoke(): Property<String> {
        // The cast assumes the referenced field holds a String; otherwise reads fail later.
        return (model.item?.observable(property) ?: SimpleObjectProperty<String>()) as Property<String>
    }
}
