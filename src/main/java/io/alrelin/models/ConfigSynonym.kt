/*
 * Holds one alternative name, value and source for a setting as JavaFX properties, each readable
 * and writable through a delegated var; all three are required when constructed.
 */
package io.alrelin.models

import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.getValue
import tornadofx.setValue

class ConfigSynonym(name: String, value: String, source: ConfigSource) {
    val sourceProperty = SimpleObjectProperty<ConfigSource>(source)
    var source by sourceProperty
    val valueProperty = SimpleStringProperty(value)
    var value by valueProperty
    val nameProperty = SimpleStringProperty(name)
    var name by nameProperty

}
