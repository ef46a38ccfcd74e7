/*
 * Wraps a StringConverter as a function from a value to label text, passing each value straight to
 * converter.toString. The other constructor arguments are only stored.
 */
package io.alrelin.views.clusterconfiguration

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

private class ConverterLabelText(
    private val converter: StringConverter<Any?>,
    private val observable: ObservableValue<*>,
    private val graphicProperty: ObservableValue<*>,
    private val op: (Label) -> Unit
) : (Any?) -> String {

    override fun invoke(value: Any?): String {
        return converter.toString(value)
    }

}
