/*
 * Wraps an AlrelinConfig in JavaFX properties so views can bind to and edit each setting, then
 * turn the edits back into a config. Each property starts from the matching field of the given
 * original. updateModel overwrites the properties from a JSON object, and toJSON writes them out
 * under the same keys. raw() snapshots the current property values into a new AlrelinConfig. The
 * original is only read here, so it stays available for comparison after edits.
 */
package io.alrelin.models.settings

import io.alrelin.tornadofx.JsonModelWithOriginal
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.bool
import tornadofx.getValue
import tornadofx.int
import tornadofx.setValue

/**
 * The original defaults to a freshly constructed AlrelinConfig, so a model built with no argument
 * starts from that class's own defaults.
 */
class AlrelinConfigJson(val original: AlrelinConfig = AlrelinConfig()) : JsonModelWithOriginal<AlrelinConfig> {

    /**
     * Each setting is a pair. The Property field is what UI code binds to, and the plain var
     * delegates through tornadofx getValue/setValue, so reading or assigning it goes straight to
     * that property.
     */
    val showDatesAsUTCProperty = SimpleBooleanProperty(original.showDatesAsUTC)
    var showDatesAsUTC by showDatesAsUTCProperty

    val showBrokerIdColumnProperty = SimpleBooleanProperty(original.showBrokerIdColumn)
    var showBrokerIdColumn by showBrokerIdColumnProperty

    val showBrokerRackColumnProperty = SimpleBooleanProperty(original.showBrokerRackColumn)
    var showBrokerRackColumn by showBrokerRackColumnProperty

    val showBrokerSizeColumnProperty = SimpleBooleanProperty(original.showBrokerSizeColumn)
    var showBrokerSizeColumn by showBrokerSizeColumnProperty

    val showTopicSpreadColumnProperty = SimpleBooleanProperty(original.showTopicSpreadColumn)
    var showTopicSpreadColumn by showTopicSpreadColumnProperty

    val showTopicLastWriteColumnProperty = SimpleBooleanProperty(original.showTopicLastWriteColumn)
    var showTopicLastWriteColumn by showTopicLastWriteColumnProperty

    /**
     * The Kotlin name is showTopicsRFAndPartitionsColumn, but it is seeded from the config field
     * showRFAndPartitionsColumn; the JSON key uses the Kotlin name.
     */
    val showTopicsRFAndPartitionsColumnProperty = SimpleBooleanProperty(original.showRFAndPartitionsColumn)
    var showTopicsRFAndPartitionsColumn by showTopicsRFAndPartitionsColumnProperty

    val showTopicSizeColumnProperty = SimpleBooleanProperty(original.showTopicSizeColumn)
    var showTopicSizeColumn by showTopicSizeColumnProperty

    val showTopicConsumerGroupsColumnProperty = SimpleBooleanProperty(original.showTopicConsumerGroupsColumn)
    var showTopicConsumerGroupsColumn by showTopicConsumerGroupsColumnProperty

    val showTopicCountColumnProperty = SimpleBooleanProperty(original.showTopicCountColumn)
    var showTopicCountColumn by showTopicCountColumnProperty

    val showConsumersLagColumnProperty = SimpleBooleanProperty(original.showConsumersLagColumn)
    var showConsumersLagColumn by showConsumersLagColumnProperty

    val showSubjectCompatibilityColumnProperty = SimpleBooleanProperty(original.showSubjectCompatibilityColumn)
    var showSubjectCompatibilityColumn by showSubjectCompatibilityColumnProperty

    val showSubjectSchemaVersionCountColumnsProperty = SimpleBooleanProperty(original.showSubjectSchemaVersionCountColumns)
    var showSubjectSchemaVersionCountColumns by showSubjectSchemaVersionCountColumnsProperty

    val parseSchemasProperty = SimpleBooleanProperty(original.parseSchemas)
    var parseSchemas by parseSchemasProperty

    /**
     * This is the only integer setting. It is seeded from original.schemaRegistryRateLimit; the
     * Kotlin name adds PerSec, while JSON keeps the shorter key.
     */
    val schemaRegistryRatelimitPerSecProperty = SimpleIntegerProperty(original.schemaRegistryRateLimit)
    var schemaRegistryRateLimitPerSec by schemaRegistryRatelimitPerSecProperty

    /**
     * A key missing from the JSON falls back to a fixed default rather than to the original's
     * value: false for showDatesAsUTC, true for every other flag, and 20 for the rate limit. For
     * example, an empty object gives showDatesAsUTC false, all columns and parseSchemas true, and
     * a limit of 20.
     */
    override fun updateModel(json: JsonObject) {
        showDatesAsUTC = json.bool("showDatesAsUTC") ?: false
        showBrokerIdColumn = json.bool("showBrokerIdColumn") ?: true
        showBrokerRackColumn = json.bool("showBrokerRackColumn") ?: true
        showBrokerSizeColumn = json.bool("showBrokerSizeColumn") ?: true
        showTopicsRFAndPartitionsColumn = json.bool("showTopicsRFAndPartitionsColumn") ?: true
        showTopicSpreadColumn = json.bool("showTopicSpreadColumn") ?: true
        showTopicLastWriteColumn = json.bool("showTopicLastWriteColumn") ?: true
        showTopicSizeColumn = json.bool("showTopicSizeColumn") ?: true
        showTopicConsumerGroupsColumn = json.bool("showTopicConsumerGroupsColumn") ?: true
        showTopicCountColumn = json.bool("showTopicCountColumn") ?: true
        showConsumersLagColumn = json.bool("showConsumersLagColumn") ?: true
        showSubjectCompatibilityColumn = json.bool("showSubjectCompatibilityColumn") ?: true
        showSubjectSchemaVersionCountColumns = json.bool("showSubjectSchemaVersionCountColumns") ?: true
        parseSchemas = json.bool("parseSchemas") ?: true
        // The key read here is schemaRegistryRateLimit, matching what toJSON writes, so a saved
        // value reloads into this property.
        schemaRegistryRateLimitPerSec = json.int("schemaRegistryRateLimit") ?: 20
    }

    /**
     * Every setting is written under exactly the key updateModel reads, so JSON written here and
     * read back restores the same values. Renaming a key on only one side would make that setting
     * silently reset to its default on load.
     */
    override fun toJSON(json: JsonBuilder) {
        with(json) {
            add("showDatesAsUTC", showDatesAsUTC)
            add("showBrokerIdColumn", showBrokerIdColumn)
            add("showBrokerRackColumn", showBrokerRackColumn)
            add("showBrokerSizeColumn", showBrokerSizeColumn)
            add("showTopicsRFAndPartitionsColumn", showTopicsRFAndPartitionsColumn)
            add("showTopicSpreadColumn", showTopicSpreadColumn)
            add("showTopicLastWriteColumn", showTopicLastWriteColumn)
            add("showTopicSizeColumn", showTopicSizeColumn)
            add("showTopicConsumerGroupsColumn", showTopicConsumerGroupsColumn)
            add("showTopicCountColumn", showTopicCountColumn)
            add("showConsumersLagColumn", showConsumersLagColumn)
            add("showSubjectCompatibilityColumn", showSubjectCompatibilityColumn)
            add("showSubjectSchemaVersionCountColumns", showSubjectSchemaVersionCountColumns)
            add("parseSchemas", parseSchemas)
            add("schemaRegistryRateLimit", schemaRegistryRateLimitPerSec)
        }
    }

    /**
     * Arguments are positional, so this order must match the AlrelinConfig constructor exactly;
     * swapping two booleans still compiles but moves a setting into the wrong field.
     */
    override fun raw() = AlrelinConfig(
            showDatesAsUTC,
            showBrokerIdColumn,
            showBrokerRackColumn,
            showBrokerSizeColumn,
            showTopicsRFAndPartitionsColumn,
            showTopicSpreadColumn,
            showTopicLastWriteColumn,
            showTopicSizeColumn,
            showTopicConsumerGroupsColumn,
            showTopicCountColumn,
            showConsumersLagColumn,
            showSubjectCompatibilityColumn,
            showSubjectSchemaVersionCountColumns,
            parseSchemas,
            schemaRegistryRateLimitPerSec
    )

    /**
     * Equality and hash go through the AlrelinConfig built by raw(), so two models holding the
     * same values compare equal even though their property objects differ.
     */
    override fun equals(other: Any?) = rawEquals(other)

    /**
     * Hashing goes through the same raw-based path as equals, so models that compare equal also
     * hash alike; change both together.
     */
    override fun hashCode() = rawHashCode()
}
