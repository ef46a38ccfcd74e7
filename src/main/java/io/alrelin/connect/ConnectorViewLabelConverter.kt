/*
 * Turns a StringConverter into a plain function, so a value's label text is whatever
 * converter.toString returns for it.
 */
package io.alrelin.connect

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

class ConnectorViewLabelConverter(private val converter: StringConverter<Any?>, private val observable: ObservableValue<Any?>?, private val graphicProperty: ObservableValue<*>?, private val op: Label.() -> Unit) : (Any?) -> String? {

    override fun invoke(it: Any?): String? = converter.toString(it)
}
