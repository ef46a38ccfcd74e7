/*
 * Adapts a StringConverter into a plain function from any value to its string form, for callers
 * that expect a lambda.
 */
package io.alrelin.views.consumers

import javafx.beans.value.ObservableValue
import javafx.util.StringConverter

class ConverterToString(
    private val converter: StringConverter<Any?>,
    private val observable: ObservableValue<*>,
    private val graphicProperty: ObservableValue<*>,
    private val op: (Any?) -> Any?
) : (Any?) -> String? {

    override operator fun invoke(value: Any?): String? {
        // The result, including for null input, is whatever the converter returns.
        return converter.toString(value)
    }
}
