/*
 * Formats any value as text through the held StringConverter's toString. This lets the converter
 * be used wherever an (Any?) -> String function is expected.
 */
package io.alrelin.views.schemaregistry

import javafx.beans.value.ObservableValue
import javafx.util.StringConverter

class ConverterStringFunction(
    private val converter: StringConverter<Any?>,
    private val observable: ObservableValue<*>,
    private val graphicProperty: ObservableValue<*>,
    private val op: Any?.() -> Unit,
) : (Any?) -> String {
    override fun invoke(value: Any?): String = converter.toString(value)
}
