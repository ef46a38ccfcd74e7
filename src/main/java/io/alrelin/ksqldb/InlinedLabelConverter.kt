/*
 * Turns a value into label text by delegating to the StringConverter it was given.
 */
package io.alrelin.ksqldb

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

class InlinedLabelConverter(private val converter: StringConverter<Any>,
                            private val observable: ObservableValue<*>,
                            private val graphicProperty: ObservableValue<*>,
                            private val op: (Label) -> Unit) : (Any?) -> String {
    /**
     * A null value is passed straight to the converter, so the converter decides what null
     * becomes.
     */
    override fun invoke(value: Any?): String = converter.toString(value)
}
