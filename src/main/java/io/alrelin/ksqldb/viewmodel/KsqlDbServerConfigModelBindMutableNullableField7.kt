/*
 * Gives, on each call, an observable property that edits one nullable String field of the item
 * currently held by a TornadoFX ItemViewModel.
 */
package io.alrelin.ksqldb.viewmodel

import io.alrelin.ksqldb.json.KsqlDbServerConfigJson

import javafx.beans.property.Property
import javafx.beans.property.SimpleObjectProperty

import kotlin.reflect.KMutableProperty1

import tornadofx.ItemViewModel
import tornadofx.observable

// Falls back to an empty property when there is no item
class KsqlDbServerConfigModelBindMutableNullableField7(private val model: ItemViewModel<KsqlDbServerConfigJson>, private val property: KMutableProperty1<KsqlDbServerConfigJson, String?>) : () -> Property<String?> {

    override fun invoke(): Property<String?> {
        // Reads and writes go through the given mutable property reference on the item, so setting
        // the returned property updates that item's field.
        return model.item?.observable(property)
            ?: SimpleObjectProperty<String?>()
    }

}
