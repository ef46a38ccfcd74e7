/*
 * Supplies, on demand, an ObjectProperty for a ProduceDataOptions field of the view model's
 * current item, using TornadoFX's observable on a mutable property reference.
 */
package io.alrelin.views.clients

import javafx.beans.property.ObjectProperty
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KMutableProperty1
import tornadofx.ItemViewModel
import tornadofx.observable

class MutableFieldProvider5(private val model: ItemViewModel<*>, private val property: KMutableProperty1<Any, ProduceDataOptions>) : Lambda<ObjectProperty<ProduceDataOptions>?>(0), Function0<ObjectProperty<ProduceDataOptions>?> {
	override fun invoke(): ObjectProperty<ProduceDataOptions>? {
		// The item is read at each call, so the result is null whenever no item is set.
		return model.item?.observable(property)
	}
}
