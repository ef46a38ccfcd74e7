/*
 * Holds an editable key/value string pair as JavaFX properties for UI binding; toString renders it
 * as key:value.
 */
package io.alrelin.views.clients

import javafx.beans.property.SimpleStringProperty
import tornadofx.getValue
import tornadofx.setValue

class KV(key: String, value: String) {
    val valueProperty = SimpleStringProperty(value)
    var value: String by valueProperty
    val keyProperty = SimpleStringProperty(key)
    var key: String by keyProperty

    override fun toString(): String = "$key:$value"
}
