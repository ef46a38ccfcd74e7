package io.alrelin.ksqldb.viewmodel

import io.alrelin.ksqldb.json.KsqlDbServerConfigJson

import javafx.beans.property.ObjectProperty

import kotlin.reflect.KMutableProperty1

import tornadofx.ItemViewModel
import tornadofx.observable

// Supplies an observable wrapper around the field of the current item, or null when there is no item
class KsqlDbServerConfigModelBindMutableField3(private val model: ItemViewModel<KsqlDbServerConfigJson>, private val property: KMutableProperty1<KsqlDbServerConfigJson, String?>) : () -> ObjectProperty<String?>? {

    /**
     * Reads model.item on each call rather than caching it, so the wrapper always follows the item
     * currently selected.
     */
    override fun invoke(): ObjectProperty<String?>? = model.item?.observable(property)
}
