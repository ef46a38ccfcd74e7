/*
 * Shows null as an empty string and reads back text as an Int, with unparsable text giving 0.
 */
package io.alrelin

import javafx.util.StringConverter

class IntToStringConverter : StringConverter<Number>() {
  override fun toString(x: Number?): String = x?.toString() ?: ""
  override fun fromString(string: String?): Number = string?.toIntOrNull() ?: 0
}
