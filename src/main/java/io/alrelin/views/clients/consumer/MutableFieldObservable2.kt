/*
 * Supplier that exposes a Boolean field of the model's current item as an ObjectProperty through
 * TornadoFX observable.
 */
package io.alrelin.views.clients.consumer

import javafx.beans.property.ObjectProperty
import kotlin.reflect.KMutableProperty1
import tornadofx.ItemViewModel
import tornadofx.observable

internal class MutableFieldObservable2(
    private val model: ItemViewModel<*>,
    private val property: KMutableProperty1<Any, Boolean>
) : () -> ObjectProperty<Boolean>? {

    /**
     * Returns null if the model has no item.
     */
    override fun invoke(): ObjectProperty<Boolean>? = model.item?.observable(property)
}
