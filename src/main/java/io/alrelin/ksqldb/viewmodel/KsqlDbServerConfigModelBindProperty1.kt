/*
 * Returns the Property stored in one member of the model's current item, or null when the model
 * holds no item.
 */
package io.alrelin.ksqldb.viewmodel

import io.alrelin.ksqldb.json.KsqlDbServerConfigJson

import javafx.beans.property.Property

import kotlin.reflect.KProperty1

import tornadofx.ItemViewModel

class KsqlDbServerConfigModelBindProperty1(private val model: ItemViewModel<KsqlDbServerConfigJson>, private val property: KProperty1<KsqlDbServerConfigJson, *>) : () -> Property<*>? {

    /**
     * The member's value is cast unchecked; a member holding something other than a Property
     * throws ClassCastException.
     */
    override fun invoke(): Property<*>? = model.item?.let { property.get(it) as Property<*> }

}
