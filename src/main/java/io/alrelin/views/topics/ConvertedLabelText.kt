/*
 * Supplies a label's text by handing each value to the given StringConverter; an instance is
 * itself a function from value to text.
 */
package io.alrelin.views.topics

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

class ConvertedLabelText(private val converter: StringConverter<Any?>,
                         private val observable: ObservableValue<*>,
                         private val graphicProperty: ObservableValue<*>,
                         private val op: Label.() -> Unit) : (Any?) -> String? {
    /**
     * Null values reach the converter unchanged.
     */
    override fun invoke(value: Any?) = converter.toString(value)
}
