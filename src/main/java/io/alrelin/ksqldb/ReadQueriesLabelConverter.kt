/*
 * Adapts a JavaFX StringConverter into a Kotlin function by passing each value to
 * converter.toString; invoke reads none of the other fields.
 */
package io.alrelin.ksqldb

import javafx.scene.control.Label

class ReadQueriesLabelConverter(
    val converter: javafx.util.StringConverter<Any?>,
    val observable: javafx.beans.value.ObservableValue<*>,
    val graphicProperty: javafx.beans.value.ObservableValue<*>?,
    val op: (Label) -> Unit,
) :
    (Any?) -> String {
    override fun invoke(p1: Any?): String {
        return converter.toString(p1)
    }

}
