/*
 * Supplies, on demand, an ObjectProperty for an Int field of the view model's current item via
 * TornadoFX's observable.
 */
package io.alrelin.views.clients

import javafx.beans.property.ObjectProperty
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KMutableProperty1
import tornadofx.ItemViewModel
import tornadofx.observable

class ItemIntFieldProvider(private val model: ItemViewModel<*>, private val property: KMutableProperty1<Any, Int>) : Lambda<ObjectProperty<Int>?>(0), Function0<ObjectProperty<Int>?> {
	override fun invoke(): ObjectProperty<Int>? {
		// The result is null whenever the model holds no item.
		return model.item?.observable(property)
	}
}
