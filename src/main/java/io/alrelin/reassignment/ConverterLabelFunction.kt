/*
 * Wraps a StringConverter as a plain function value that passes any value, null included, to the
 * converter's toString and returns that text.
 */
package io.alrelin.reassignment

import javafx.beans.value.ObservableValue
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.util.StringConverter

class ConverterLabelFunction(
    private val converter: StringConverter<Any>,
    private val observable: ObservableValue<Any?>,
    private val graphicProperty: ObservableValue<Node>?,
    private val op: (Label) -> Unit
) :
    (Any?) -> String {
    override fun invoke(it: Any?): String {
        return converter.toString(it)
    }
}
