/*
 * Turns an observable's current value into text, trying the converter first, then the format, then
 * the value's own toString; a null value with neither gives null.
 */
package io.alrelin.views.clusterconfiguration

import java.text.Format
import java.util.concurrent.Callable
import javafx.beans.value.ObservableValue
import javafx.util.StringConverter

class ConverterStringCall<T>(private val converter: StringConverter<T>?, private val property: ObservableValue<T>, private val format: Format?) : Callable<String> {
  override fun call() = when {
    converter != null -> converter.toString(property.value)
    format != null -> format.format(property.value)
    else -> property.value?.toString() ?: null
  }
}
