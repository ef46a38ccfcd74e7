/*
 * Supplies the property that the given accessor reads from the model's current item, or null when
 * the model holds no item.
 */
package io.alrelin.views.clients

import javafx.beans.property.Property
import kotlin.reflect.KProperty1
import tornadofx.ItemViewModel

class ProduceTemplateModelItemProperty7(private val model: ItemViewModel<ProduceTemplate>, private val property: KProperty1<ProduceTemplate, Property<out Any>>) : () -> Property<out Any>? {
	override fun invoke(): Property<out Any>? {
		return model.item?.let { property.get(it) }
	}
}
