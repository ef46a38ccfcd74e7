/*
 * Turns a StringConverter into a plain function that maps any value to display text for a label.
 */
package io.alrelin.views.clients.consumer

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

private class ConverterLabelFunction(
    private val converter: StringConverter<Any?>,
    private val observable: ObservableValue<*>,
    private val graphicProperty: ObservableValue<*>?,
    private val op: (Label) -> Unit,
) : (Any?) -> String {
    /**
     * Delegates straight to the converter, so any null handling comes from the converter's
     * toString.
     */
    override fun invoke(p1: Any?): String = converter.toString(p1)
}
