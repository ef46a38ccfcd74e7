/*
 * Wraps a StringConverter as a function from any value to text; invoke returns the converter's
 * toString of that value.
 */
package io.alrelin.connect

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

class ConnectorsViewLabelConverter(
    private val converter: StringConverter<Any?>,
    private val observable: ObservableValue<*>,
    private val graphicProperty: ObservableValue<*>,
    private val op: (Label) -> Unit
) : (Any?) -> String? {

    override fun invoke(it: Any?): String? = converter.toString(it)
}
