/*
 * Adapts a StringConverter into a plain Kotlin function, turning any value into display text by
 * delegating to the converter's toString.
 */
package io.alrelin.views.consumers

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

class AssignedPartitionsConverter(
    private val converter: StringConverter<Any?>,
    private val observable: ObservableValue<*>,
    private val graphicProperty: ObservableValue<*>,
    private val op: (Label) -> Unit
) : (Any?) -> String? {
    /**
     * Null and non-null values alike go straight to the converter.
     */
    override fun invoke(it: Any?): String? {
        return converter.toString(it)
    }
}
