package io.alrelin.models

import javafx.beans.property.SimpleObjectProperty
import kotlin.reflect.KFunction
import tornadofx.ItemViewModel

// Produces a property holding the getter's result for the current item, or null when there is no item.
class ClusterConfigurationStringGetterProvider(private val model: ItemViewModel<ClusterConfigurationJson>, private val property: KFunction<String>) : () -> SimpleObjectProperty<String>? {
    /**
     * Unlike the field providers, the result is a snapshot: later changes to the item don't reach
     * it, and writes don't reach the item.
     */
    override fun invoke(): SimpleObjectProperty<String>? {
        // The getter runs with the current item as its only argument, on each invoke, giving a
        // fresh property each time.
        return model.item?.run { SimpleObjectProperty(property.call(this)) }
    }
}
