/*
 * Converts Number values to text and back for JavaFX bindings, parsing text as a Double.
 */
package io.alrelin.views.clients.producer

import javafx.util.StringConverter

class DoubleToStringConverter(val default: Number = 0) : StringConverter<Number>() {
    override fun toString(`object`: Number?): String =
        `object`?.toString() ?: ""

    /**
     * Null or unparsable text, such as "abc", yields default instead of throwing.
     */
    override fun fromString(string: String?): Number =
        string?.toDoubleOrNull() ?: default

    companion object {
        val apply: (Number) -> DoubleToStringConverter = { DoubleToStringConverter(it) }
    }
}
