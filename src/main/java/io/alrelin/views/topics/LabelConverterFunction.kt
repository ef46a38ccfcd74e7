/*
 * Turns a nullable string converter into a plain function from any value to its text; invoke uses
 * only the converter for the result.
 */
package io.alrelin.views.topics

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

class LabelConverterFunction(
	private val converter: StringConverter<Any?>?,
	private val observable: ObservableValue<*>,
	private val graphicProperty: ObservableValue<*>?,
	private val op: (Label) -> Unit,
) : (Any?) -> String? {
	override fun invoke(it: Any?): String? {
		// A null converter is accepted by the constructor but makes this call throw a
		// NullPointerException.
		return converter!!.toString(it)
	}
}
