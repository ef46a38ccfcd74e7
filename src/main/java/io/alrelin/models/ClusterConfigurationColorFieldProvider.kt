/*
 * Each call wraps one ClusterColor field of the model's current item as an observable JavaFX
 * property.
 */
package io.alrelin.models

import javafx.beans.property.ObjectProperty
import kotlin.reflect.KMutableProperty1
import tornadofx.ItemViewModel
import tornadofx.observable

class ClusterConfigurationColorFieldProvider(private val model: ItemViewModel<ClusterConfigurationJson>, private val property: KMutableProperty1<ClusterConfigurationJson, ClusterColor>) : () -> ObjectProperty<ClusterColor>? {
    override fun invoke(): ObjectProperty<ClusterColor>? {
        // The item is read at call time, and no item yields null.
        return model.item?.observable(property)
    }
}
