/*
 * Exposes a StringConverter as a plain function from any value to the String a label shows.
 */
package io.alrelin.views.schemaregistry

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

private class LabelTextConverter(
    private val converter: StringConverter<Any?>,
    private val observable: ObservableValue<*>,
    private val graphicProperty: ObservableValue<*>,
    private val op: Label.() -> Unit,
) : Function1<Any?, String> {
    /**
     * Null values go straight to the converter, so its toString decides what an absent value reads
     * as.
     */
    override fun invoke(value: Any?): String =
        converter.toString(value)
}
