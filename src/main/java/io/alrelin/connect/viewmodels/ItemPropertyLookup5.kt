/*
 * Supplies, on demand, one property of the view model's current item, chosen by a reflected
 * property reference.
 */
package io.alrelin.connect.viewmodels

import io.alrelin.connect.json.KafkaConnectConfigAuthJson

import javafx.beans.property.Property

import kotlin.reflect.KProperty1

import tornadofx.ItemViewModel

class ItemPropertyLookup5(
    private val model: ItemViewModel<KafkaConnectConfigAuthJson>,
    private val property: KProperty1<KafkaConnectConfigAuthJson, Property<*>?>
) : () -> Property<*>? {
    /**
     * The item is read at call time, so a swapped item is followed; returns null while none is
     * held.
     */
    override fun invoke(): Property<*>? = model.item?.let(property::get)
}
