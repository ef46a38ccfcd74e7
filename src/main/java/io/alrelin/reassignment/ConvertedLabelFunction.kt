/*
 * Wraps a StringConverter as a function that turns any value into label text through
 * converter.toString; the observable, graphicProperty and op it stores are never read.
 */
package io.alrelin.reassignment

import javafx.beans.value.ObservableValue
import javafx.util.StringConverter

private class ConvertedLabelFunction(
    private val converter: StringConverter<Any?>,
    private val observable: ObservableValue<*>,
    private val graphicProperty: ObservableValue<*>,
    private val op: (Any?) -> Unit
) : (Any?) -> String? {
    override fun invoke(it: Any?): String? {
        return converter.toString(it)
    }
}
