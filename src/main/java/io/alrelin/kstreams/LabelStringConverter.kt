/*
 * Wraps a StringConverter as a plain function, so each value passed in is turned into the
 * converter's text.
 */
package io.alrelin.kstreams

import javafx.beans.value.ObservableValue
import javafx.util.StringConverter

internal class LabelStringConverter(
    private val converter: StringConverter<Any?>,
    private val observable: ObservableValue<*>,
    private val graphicProperty: ObservableValue<*>?,
    private val op: (Any?) -> Unit
) : Function1<Any?, String> {
    /**
     * Only the converter is used here; the other constructor values play no part.
     */
    override fun invoke(it: Any?): String =
        converter.toString(it)
}
