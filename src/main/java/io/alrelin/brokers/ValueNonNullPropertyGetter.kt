/*
 * Returns the config entry's valueNonNullProperty binding itself, not its current value.
 */
package io.alrelin.brokers

import io.alrelin.models.ConfigEntry
import javafx.beans.binding.Binding

object ValueNonNullPropertyGetter {
    fun get(configEntry: ConfigEntry) : Binding<*> {
        return configEntry.valueNonNullProperty
    }
}
