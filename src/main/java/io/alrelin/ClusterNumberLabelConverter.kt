/*
 * Turns any value into label text by delegating to the wrapped string converter's toString, so a
 * null input reaches the converter unchanged.
 */
package io.alrelin

import javafx.beans.value.ObservableValue
import javafx.util.StringConverter

internal class ClusterNumberLabelConverter(
    private val converter: StringConverter<Any?>,
    private val observable: ObservableValue<*>,
    private val graphicProperty: ObservableValue<*>,
    private val op: (Any?) -> Any?
) : (Any?) -> String? {
  override fun invoke(it: Any?) = converter.toString(it)
}
