/*
 * Adapts a StringConverter into a Kotlin function type, so a value, null included, can be turned
 * into label text by calling it directly.
 */
package io.alrelin.views.consumers

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

class AssignedTopicsConverterFunction(
    private val converter: StringConverter<Any?>,
    private val observable: ObservableValue<*>,
    private val graphicProperty: ObservableValue<*>,
    private val op: (Label) -> Unit
) : (Any?) -> String? {
    override fun invoke(it: Any?): String? = converter.toString(it)
}
