/*
 * Turns any value into label text by passing it to the StringConverter given at construction and
 * returning what it yields, null included.
 */
package io.alrelin.views.schemaregistry

import javafx.beans.value.ObservableValue
import javafx.util.StringConverter

class ConvertedLabelText(private val converter: StringConverter<Any?>, private val observable: ObservableValue<*>, private val graphicProperty: ObservableValue<*>?, private val op: (Any?) -> Any?) : (Any?) -> String? {
    override fun invoke(it: Any?): String? {
        return converter.toString(it)
    }
}
