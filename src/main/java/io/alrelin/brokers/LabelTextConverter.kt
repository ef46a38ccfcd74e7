/*
 * Adapts a StringConverter into a plain function from a value to its label text, returning
 * converter.toString of the argument.
 */
package io.alrelin.brokers

import javafx.beans.value.ObservableValue
import javafx.util.StringConverter

internal class LabelTextConverter(
    private val converter: StringConverter<Any?>,
    private val observable: ObservableValue<*>,
    private val graphicProperty: ObservableValue<*>,
    private val op: ((Any?) -> Any?)
) : (Any?) -> String? {
    override fun invoke(p1: Any?): String? {
        return converter.toString(p1)
    }
}
