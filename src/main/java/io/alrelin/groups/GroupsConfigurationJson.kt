/*
 * Wraps a GroupsConfiguration in JavaFX properties for editing, reads and writes it as JSON, and
 * turns it back into the plain value through raw. The properties start from the original, and
 * updateModel overwrites them from JSON. Equality is delegated to rawEquals and rawHashCode.
 */
package io.alrelin.groups

import arrow.core.Either
import io.alrelin.tornadofx.JsonModelWithOriginal
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import javax.json.JsonString
import tornadofx.JsonBuilder
import tornadofx.bool
import tornadofx.getValue
import tornadofx.jsonArray
import tornadofx.setValue
import tornadofx.string

class GroupsConfigurationJson(
    val original: GroupsConfiguration = GroupsConfiguration()
) : JsonModelWithOriginal<GroupsConfiguration> {
    val enabledProperty = SimpleBooleanProperty(original.enabled)
    var enabled by enabledProperty

    val regexesProperty = SimpleObjectProperty<List<Regex>>(original.regexes)
    var regexes: List<Regex> by regexesProperty

    val groupAsNameProperty = SimpleStringProperty(original.groupToUseAsName)
    var groupAsName by groupAsNameProperty

    override fun updateModel(json: JsonObject) {
        with(json) {
            // A missing flag reads as disabled.
            enabled = bool("enabled") ?: false
            // Entries that are not strings or are not valid patterns are skipped rather than
            // failing the whole load, and a missing array gives no patterns.
            regexes = jsonArray("regexes")?.mapNotNull {
                Either.catch { Regex((it as JsonString).string) }.orNull()
            } ?: emptyList()
            groupAsName = string("group_as_name")
        }
    }

    override fun toJSON(json: JsonBuilder) {
        with(json) {
            add("enabled", enabled)
            // Patterns are written as plain strings, the form updateModel parses back.
            add("regexes", regexes.map { it.pattern })
            add("group_as_name", groupAsName)
        }
    }

    override fun raw(): GroupsConfiguration {
        return GroupsConfiguration(
            enabled = enabled,
            regexes = regexes,
            groupToUseAsName = groupAsName
        )
    }

    override fun equals(other: Any?): Boolean = rawEquals(other)

    override fun hashCode(): Int = rawHashCode()
}
