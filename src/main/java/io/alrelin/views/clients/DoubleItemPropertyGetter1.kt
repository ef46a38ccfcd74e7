package io.alrelin.views.clients

import javafx.beans.property.Property
import tornadofx.ItemViewModel
import kotlin.reflect.KProperty1

// Returns the given property of the model's current item, or null while there is no item.
class DoubleItemPropertyGetter1(
    private val model: ItemViewModel<*>,
    private val propertyRef: KProperty1<Any, Property<Any>?>
) : Function0<Property<Any>?> {
    override fun invoke(): Property<Any>? {
        val item = model.item
        // Reads the item once into a local, so the null check and the property lookup both see the
        // same item even if it is replaced meanwhile.
        return if (item != null) propertyRef(item) else null
    }
}
