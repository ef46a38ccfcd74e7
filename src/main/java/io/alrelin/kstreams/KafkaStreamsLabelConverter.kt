/*
 * Adapts a StringConverter into a function from a value to display text; invoking it returns the
 * converter's toString result for that value.
 */
package io.alrelin.kstreams

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

class KafkaStreamsLabelConverter(
    private val converter: StringConverter<Any?>,
    private val observable: ObservableValue<*>,
    private val graphicProperty: ObservableValue<*>,
    private val op: (Label) -> Unit
) : (Any?) -> String? {
    override fun invoke(it: Any?): String? {
        return this.converter.toString(it)
    }

}
