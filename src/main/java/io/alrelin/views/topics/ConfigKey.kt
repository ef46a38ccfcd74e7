/*
 * Wraps one topic config option's name, doc, default, broker override and value in JavaFX string
 * properties, each with a delegated getter. Keys sort with a fixed set of preferred options first.
 */
package io.alrelin.views.topics

import io.alrelin.NonNullWrapper
import io.alrelin.unnullifyForTableViews
import javafx.beans.binding.Binding
import javafx.beans.property.SimpleStringProperty
import tornadofx.getValue

class ConfigKey(name: String, doc: String, default: String? = null, brokerOverride: String? = null): Comparable<ConfigKey> {
    private val preferredTopicOptions = listOf(
        "min.insync.replicas",
        "retention.bytes",
        "retention.ms"
    )


    /**
     * Fixed from the constructor name, so later changes to nameProperty don't change it. Since
     * !preferred is false for these keys, retention.ms sorts before cleanup.policy.
     */
    internal val preferred = name in preferredTopicOptions
    val docProperty = SimpleStringProperty(doc)
    val doc by docProperty
    val nameProperty = SimpleStringProperty(name)
    val name by nameProperty
    val defaultProperty = SimpleStringProperty(default)
    val default by defaultProperty
    val defaultNonNull: Binding<NonNullWrapper<String>> = defaultProperty.unnullifyForTableViews()
    val brokerOverrideProperty = SimpleStringProperty(brokerOverride)
    val brokerOverride by brokerOverrideProperty
    val brokerOverrideNonNull: Binding<NonNullWrapper<String>> = brokerOverrideProperty.unnullifyForTableViews()
    /**
     * Starts empty rather than from the default or the broker override.
     */
    val valueProperty = SimpleStringProperty("")
    val value: String by valueProperty

    // Preferred options sort first, then by name
    override fun compareTo(other: ConfigKey) = compareValuesBy(this, other, {!it.preferred}, {it.name})

}
