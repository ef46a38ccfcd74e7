/*
 * Turns any value into text by passing it to the stored converter's toString, so null handling is
 * left to that converter.
 */
package io.alrelin.brokers

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

class LabelConverterFunction(val converter: StringConverter<Any?>, val observable: ObservableValue<*>, val graphicProperty: ObservableValue<*>?, val op: (Label.() -> Unit)?) : (Any?) -> String {
    override fun invoke(it: Any?):String {
        return converter.toString(it)
    }



}
