package io.alrelin.views.clients

import javafx.beans.property.Property
import kotlin.reflect.KProperty1
import tornadofx.ItemViewModel

/**
 * Resolves the bound property from the model's current item, or null when there is no item.
 */
class BytesDataSettingsModelBindGetter1(private val model: ItemViewModel<*>,
                                        private val property: KProperty1<Any?, Property<*>?>): () -> Property<*>? {
    /**
     * Reads the model's item on each call, so a swapped item yields the new item's property.
     */
    override fun invoke(): Property<*>? = model.item?.let { property.get(it) }
}
