/*
 * Adapts a StringConverter into a Kotlin function type, so calling it with any value, null
 * included, returns the converter's text for it.
 */
package io.alrelin.views.consumers

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

class CoordinatorConverterFunction(
    private val converter: StringConverter<Any?>,
    private val observable: ObservableValue<*>,
    private val graphicProperty: ObservableValue<*>,
    private val op: (Label) -> Unit
) : (Any?) -> String? {
    override fun invoke(it: Any?): String? = converter.toString(it)
}
