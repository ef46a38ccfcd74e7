/*
 * Turns a value into label text by delegating to the wrapped StringConverter's toString, so null
 * values reach the converter unchanged and its result is returned.
 */
package io.alrelin.views.clients

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

class InlinedLabelConverter(
    private val converter: StringConverter<Any?>,
    private val observable: ObservableValue<*>,
    private val graphicProperty: ObservableValue<*>,
    private val op: (Label) -> Unit
) : (Any?) -> String? {
  override fun invoke(value: Any?): String? = converter.toString(value)
}
