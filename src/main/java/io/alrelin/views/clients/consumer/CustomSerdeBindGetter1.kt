/*
 * Reads a JavaFX property off a view model's current item through a reflected Kotlin property.
 */
package io.alrelin.views.clients.consumer

private class CustomSerdeBindGetter1(
    private val model: tornadofx.ItemViewModel<*>,
    private val property: kotlin.reflect.KProperty1<Any, Any?>
) : () -> javafx.beans.property.Property<*>? {
    /**
     * Gives null when the model has no item.
     */
    override fun invoke(): javafx.beans.property.Property<*>? =
        model.item?.let { property.get(it) as javafx.beans.property.Property<*>? }
}
