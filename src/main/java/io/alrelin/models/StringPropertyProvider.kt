/*
 * Callable giving an ObjectProperty over a nullable String member of the model's item; with no
 * item it returns null instead of an empty property.
 */
package io.alrelin.models

import javafx.beans.property.ObjectProperty
import tornadofx.ItemViewModel
import tornadofx.observable
import kotlin.reflect.KMutableProperty1

class StringPropertyProvider(
    private val model: ItemViewModel<ClusterConfigurationJson>,
    private val property: KMutableProperty1<ClusterConfigurationJson, String?>
) : () -> ObjectProperty<String?>? {

    override fun invoke(): ObjectProperty<String?>? {
        return model.item?.observable(property)
    }

}
