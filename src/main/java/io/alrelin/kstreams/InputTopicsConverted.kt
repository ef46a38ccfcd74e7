/*
 * Adapts a StringConverter into a plain Kotlin function that turns any value into display text.
 */
package io.alrelin.kstreams

import javafx.beans.value.ObservableValue
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.util.StringConverter

private class InputTopicsConverted(
    private val converter: StringConverter<Any?>,
    private val observable: ObservableValue<*>,
    private val graphicProperty: ObservableValue<Node>,
    private val op: (Label) -> Unit
) : (Any?) -> String? {
    /**
     * Each call is passed straight to converter.toString, so how null and other values render
     * depends on that converter.
     */
    override fun invoke(value: Any?): String? = converter.toString(value)
}
