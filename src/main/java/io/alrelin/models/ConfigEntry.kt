/*
 * Holds one named configuration setting and its metadata as JavaFX observable properties. Each
 * property is paired with a Kotlin var delegated through tornadofx, so UI bindings and plain code
 * share one value. Only name and value come from the constructor; the rest start unset or false.
 * Entries sort by name, and toKafka converts one for the Kafka admin client.
 */
package io.alrelin.models

import io.alrelin.NonNullWrapper
import io.alrelin.unnullifyForTableViews
import javafx.beans.binding.Binding
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.getValue
import tornadofx.setValue

class ConfigEntry(name: String, value: String?) : Comparable<ConfigEntry> {
    val documentationProperty = SimpleStringProperty()
    var documentation by documentationProperty
    val defaultValueProperty = SimpleStringProperty()
    var defaultValue by defaultValueProperty
    val dynamicProperty = SimpleBooleanProperty(false)
    var dynamic by dynamicProperty

    val synonymsProperty = SimpleObjectProperty<List<ConfigSynonym>>()
    var synonyms by synonymsProperty

    val readonlyProperty = SimpleBooleanProperty()
    var readonly by readonlyProperty

    val sensitiveProperty = SimpleBooleanProperty()
    var sensitive by sensitiveProperty

    val sourceProperty = SimpleObjectProperty<ConfigSource>()
    var source by sourceProperty

    val valueProperty = SimpleStringProperty(value)
    var value by valueProperty
    /**
     * Derived from valueProperty, so it tracks later value changes; it must stay below
     * valueProperty because Kotlin runs property initializers in declaration order.
     */
    val valueNonNullProperty: Binding<NonNullWrapper<String>> = valueProperty.unnullifyForTableViews()
    val serverNameProperty = SimpleStringProperty()
    var serverName by serverNameProperty
    val nameProperty = SimpleStringProperty(name)
    var name by nameProperty

    override fun compareTo(other: ConfigEntry): Int {
        // Orders by name alone, so "a.x" sorts before "b.y" whatever their values.
        return compareValuesBy(this, other) { it.name }
    }

    override fun toString(): String {
        return "$name:$value (source:$source, sensitive:$sensitive, readonly:$readonly, synonyms:$synonyms)"
    }

    /**
     * Only name and value carry over; source, sensitivity, synonyms and documentation are dropped.
     */
    fun toKafka(): org.apache.kafka.clients.admin.ConfigEntry =
        org.apache.kafka.clients.admin.ConfigEntry(name, value)
}
