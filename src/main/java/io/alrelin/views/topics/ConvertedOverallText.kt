/*
 * Turns any value into display text by handing it to the converter given at construction, which
 * matches the count variant.
 */
package io.alrelin.views.topics

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

class ConvertedOverallText(private val converter:    StringConverter<Any?>?,
                                    private val observable:   ObservableValue<*>?,
                                    private val graphicProperty:     ObservableValue<*>?,
                                    private val op:           (Label) -> Unit)
    : (Any?) -> String? {
    override fun invoke(it: Any?): String? {
        // A null converter makes this call throw a NullPointerException, so callers must supply
        // one.
        return converter!!.toString(it)
    }
}
