/*
 * Pairs each kind of settings option with the JavaFX property it binds, plus extra data such as
 * allowed values, limits or labels.
 */
package io.alrelin.settings

import java.time.Duration

import javafx.beans.property.Property

sealed interface SettingsOptionBinding {
    /**
     * The nested String and Number shadow the built-in types inside this interface, so
     * kotlin.String must be written out.
     */
    data class String(val prop: Property<kotlin.String>) : SettingsOptionBinding
    data class Enum(val values: List<kotlin.String>, val prop: Property<kotlin.String>) : SettingsOptionBinding
    data class Number(val prop: Property<kotlin.Number>) : SettingsOptionBinding
    data class Seconds(
        val prop: Property<Duration>,
        val min: Duration,
        val max: Duration,
        val initialValue: Duration,
    ) : SettingsOptionBinding
    data class Bool(val prop: Property<Boolean>) : SettingsOptionBinding
    data class Toggle(val prop: Property<Boolean>, val labelTrue: kotlin.String, val labelFalse: kotlin.String) : SettingsOptionBinding
}
