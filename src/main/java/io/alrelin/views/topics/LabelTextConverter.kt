/*
 * Turns any value into label text by passing it to the wrapped StringConverter's toString.
 */
package io.alrelin.views.topics

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

class LabelTextConverter(
        private val converter: StringConverter<Any?>,
        private val observable: ObservableValue<Any?>,
        private val graphicProperty: ObservableValue<javafx.scene.Node?>?, private val op: (Label) -> Unit) : (Any?) -> String? {

    /**
     * A null value is handed to the converter unchanged, so the converter decides its text.
     */
    override fun invoke(it: Any?): String? = converter.toString(it)
}
