/*
 * Produces label text for a value by handing it to the held StringConverter, which must accept an
 * Any? argument.
 */
package io.alrelin.views.topics

import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.util.StringConverter

/* closure (Any?) -> String? */
class ReplicationConverterLambda(private val converter: StringConverter<Any?>,
                                 private val observable: ObservableValue<*>,
                                 private val graphicProperty: ObservableValue<*>?,
                                 private val op: (Label) -> Unit) : (Any?) -> String? {

    /**
     * The output, including what happens for null, depends entirely on that converter's toString.
     */
    override fun invoke(it: Any?): String? = converter.toString(it)
}
