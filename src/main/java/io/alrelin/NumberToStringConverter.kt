/*
 * Maps a Number to text, with null giving an empty string, and maps text to a Long, with null or
 * unparsable text such as "1.5" giving 0.
 */
package io.alrelin

import javafx.util.StringConverter

class NumberToStringConverter : StringConverter<Number?>() {
  override fun toString(x: Number?): String = x?.toString() ?: ""
  override fun fromString(string: String?): Number = string?.toLongOrNull() ?: 0
}
