/*
 * Wraps a list of named config entries in an observable property, with lookups by name and a map
 * of entries whose source is DYNAMIC_TOPIC_CONFIG.
 */
package io.alrelin.models

import javafx.beans.property.SimpleObjectProperty
import tornadofx.getValue
import tornadofx.setValue

class Config(entries: List<ConfigEntry>) {
    val entriesProperty = SimpleObjectProperty(entries)
    var entries by entriesProperty

    fun keys(): List<String> {
        return entries.map { it.name }
    }

    /**
     * Returns the first match; null means no entry or an entry with no value.
     */
    fun value(key: String): String? {
        return entries.find { it.name == key }?.value
    }

    /**
     * If two entries share a name, the later one wins.
     */
    fun toMap(): Map<String, String?> {
        return entries
            .filter { it.source == ConfigSource.DYNAMIC_TOPIC_CONFIG }
            .associate { it.name to it.value }
    }
}
