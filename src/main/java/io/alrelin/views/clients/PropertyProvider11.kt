/*
 * Fetches, on demand, a JavaFX Property held by the view model's current item through a property
 * reference.
 */
package io.alrelin.views.clients

import javafx.beans.property.Property
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KProperty1
import tornadofx.ItemViewModel

class PropertyProvider11(private val model: ItemViewModel<*>, private val property: KProperty1<Any, *>) : Lambda<Property<*>?>(0), Function0<Property<*>?> {
	override fun invoke(): Property<*>? {
		// Null when there is no item. A non-Property value makes the cast throw.
		return model.item?.let(property::get) as Property<*>?
	}
}
