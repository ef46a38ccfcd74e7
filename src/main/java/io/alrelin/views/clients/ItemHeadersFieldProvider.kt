/*
 * Supplies, on demand, an ObjectProperty for the headers list of the view model's current item,
 * built with TornadoFX's observable from a mutable property reference.
 */
package io.alrelin.views.clients

import javafx.beans.property.ObjectProperty
import javafx.collections.ObservableList
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KMutableProperty1
import tornadofx.ItemViewModel
import tornadofx.observable

class ItemHeadersFieldProvider(private val model: ItemViewModel<*>, private val property: KMutableProperty1<Any, ObservableList<KV>>) : Lambda<ObjectProperty<ObservableList<KV>>?>(0), Function0<ObjectProperty<ObservableList<KV>>?> {
	override fun invoke(): ObjectProperty<ObservableList<KV>>? {
		// The item is read at each call, and when it is null the result is null.
		return model.item?.observable(property)
	}
}
