/*
 * Converts Number values to text and back, truncating parsed values to a Long.
 */
package io.alrelin.views.clients.producer

import javafx.util.StringConverter

class LongToStringConverter(val default: Number = 0) : StringConverter<Number>() {
    override fun toString(`object`: Number?): String =
        `object`?.toString() ?: ""

    /**
     * Parsing as a Double first means "3.9" gives 3 and "1e3" gives 1000, while null or invalid
     * text gives default.
     */
    override fun fromString(string: String?): Number =
        string?.toDoubleOrNull()?.toLong() ?: default

    companion object {
        val apply: (Number) -> LongToStringConverter = { LongToStringConverter(it) }
    }
}
