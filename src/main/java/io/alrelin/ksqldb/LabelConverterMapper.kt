/*
 * Adapts a StringConverter into a plain function from a value to its text, by passing each call to
 * the converter's toString.
 */
package io.alrelin.ksqldb

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

class LabelConverterMapper(
    private val converter: StringConverter<Any?>,
    private val observable: ObservableValue<*>,
    private val graphicProperty: ObservableValue<*>,
    private val op: (Label) -> Unit
) : (Any?) -> String {

    override fun invoke(it: Any?) = converter.toString(it)
}
