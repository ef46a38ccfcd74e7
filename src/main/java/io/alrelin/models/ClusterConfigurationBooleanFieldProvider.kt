/*
 * Each call wraps one Boolean field of the model's current item as an observable JavaFX property.
 */
package io.alrelin.models

import javafx.beans.property.ObjectProperty
import kotlin.reflect.KMutableProperty1
import tornadofx.ItemViewModel
import tornadofx.observable

class ClusterConfigurationBooleanFieldProvider(private val model: ItemViewModel<ClusterConfigurationJson>, private val property: KMutableProperty1<ClusterConfigurationJson, Boolean>) : () -> ObjectProperty<Boolean>? {
    override fun invoke(): ObjectProperty<Boolean>? {
        // Returns null when the model has no item.
        return model.item?.observable(property)
    }
}
