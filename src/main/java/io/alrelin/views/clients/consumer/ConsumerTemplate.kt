/*
 * Holds a named set of consumer options that can be written to and read back from JSON, is ordered
 * by name, and is copied through a JSON round trip. Reading first upgrades older JSON layouts, so
 * only the current structure is parsed.
 */
package io.alrelin.views.clients.consumer

import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty

import javax.json.JsonObject

import tornadofx.JsonBuilder
import tornadofx.JsonModel
import tornadofx.firstNonNull
import tornadofx.getValue
import tornadofx.int
import tornadofx.setValue
import tornadofx.string
import tornadofx.stringBinding

/**
 * Written as "v" by toJSON; updateModel treats a missing "v" as version 0 and migrates it.
 */
private const val LATEST_JSON_VERSION = 1

/**
 * Persisted consumer parameters.
 */
class ConsumerTemplate(
    name: String? = null,
    options: ConsumerOptions = ConsumerOptions()
) : JsonModel, Comparable<ConsumerTemplate> {
    val optionsProperty = SimpleObjectProperty(options)
    var options: ConsumerOptions by optionsProperty

    val nameProperty = SimpleStringProperty(name)
    var name: String? by nameProperty

    val nonEmptyNameProperty = nameProperty.stringBinding {
        if (it.isNullOrEmpty()) "(no name)" else it
    }

    /**
     * compareValuesBy orders a null name before any non-null name.
     */
    override fun compareTo(other: ConsumerTemplate): Int = compareValuesBy(this, other) { it.name }

    override fun updateModel(json: JsonObject) {
        // first migrate json structure to the latest version, then read it
        val migrated = when (json.int("v") ?: 0) {
            // Only version 0 is migrated; any other number, including one above the latest, is
            // read unchanged.
            0 -> ConsumerTemplateJsonMigration.v0_to_v1(json)
            else -> json
        }

        name = migrated.string("name")
        // When "options" is absent or null, default options are used. Otherwise a fresh instance
        // is created through its no-argument constructor and filled from the nested object.
        options = migrated.firstNonNull("options") {
            ConsumerOptions::class.java.newInstance().apply {
                updateModel(migrated.getJsonObject(it))
            }
        } ?: ConsumerOptions()
    }

    override fun toJSON(json: JsonBuilder) {
        json.add("v", LATEST_JSON_VERSION)
        json.add("name", name)
        json.add("options", options)
    }

    /**
     * Serializes this template and reads the result into a new one, so the copy gets its own
     * property objects.
     */
    fun clone() = ConsumerTemplate().also {
        it.updateModel(toJSON())
    }
}
