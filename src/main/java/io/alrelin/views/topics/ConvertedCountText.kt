/*
 * Acts as a value-to-text function by passing each value to the string converter supplied at
 * construction.
 */
package io.alrelin.views.topics

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

class ConvertedCountText(private val converter:    StringConverter<Any?>?,
                        private val observable:   ObservableValue<*>?,
                        private val graphicProperty:     ObservableValue<*>?,
                        private val op:           (Label) -> Unit)
    : (Any?) -> String? {
    override fun invoke(it: Any?): String? {
        // The converter must be non-null here, because the !! operator throws a
        // NullPointerException instead of returning null.
        return converter!!.toString(it)
    }
}
