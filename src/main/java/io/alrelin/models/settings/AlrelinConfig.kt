/*
 * Holds the application's settings as one immutable value: fourteen Boolean flags that switch
 * display columns and schema parsing on or off, plus one Int rate limit. Each constructor default
 * reads a constant from the companion object. Because the class is a data class, two configs
 * holding the same fifteen values compare equal and share a hash code.
 */
package io.alrelin.models.settings

/**
 * Every property has a default, so AlrelinConfig() yields the full default settings, and copy()
 * can change one setting while keeping the rest.
 */
data class AlrelinConfig(
    // display settings
    val showDatesAsUTC: Boolean = SHOW_DATES_AS_UTC_COLUMN_DEFAULT,
    val showBrokerIdColumn: Boolean = SHOW_BROKER_ID_COLUMN_DEFAULT,
    val showBrokerRackColumn: Boolean = SHOW_BROKER_RACK_COLUMN_DEFAULT,
    val showBrokerSizeColumn: Boolean = SHOW_BROKER_SIZE_COLUMN_DEFAULT,
    val showRFAndPartitionsColumn: Boolean = SHOW_TOPIC_RF_PARTITIONS_COLUMNS_DEFAULT,
    val showTopicSpreadColumn: Boolean = SHOW_TOPIC_SPREAD_COLUMN_DEFAULT,
    val showTopicLastWriteColumn: Boolean = SHOW_TOPIC_LAST_WRITE_COLUMN_DEFAULT,
    val showTopicSizeColumn: Boolean = SHOW_TOPIC_SIZE_COLUMN_DEFAULT,
    val showTopicConsumerGroupsColumn: Boolean = SHOW_TOPIC_CONSUMER_GROUPS_COLUMN_DEFAULT,
    val showTopicCountColumn: Boolean = SHOW_TOPIC_COUNT_COLUMN_DEFAULT,
    val showConsumersLagColumn: Boolean = SHOW_CONSUMERS_LAG_COLUMN_DEFAULT,
    val showSubjectCompatibilityColumn: Boolean = SHOW_SUBJECTS_COMPATIBILITY_COLUMN_DEFAULT,
    val showSubjectSchemaVersionCountColumns: Boolean = SHOW_SUBJECTS_SCHEMA_VERSION_COUNT_COLUMNS_DEFAULT,
    val parseSchemas: Boolean = PARSE_SCHEMAS_DEFAULT,
    val schemaRegistryRateLimit: Int = SCHEMA_REGISTRY_RATE_LIMIT_DEFAULT
) {
    /**
     * Each constant backs exactly one constructor default, so changing a constant changes what
     * AlrelinConfig() produces.
     */
    companion object {
        /**
         * Each const val is inlined wherever it is read, so code in other modules keeps the old
         * value after a change until it is rebuilt. This flag is the only Boolean default that is
         * false.
         */
        const val SHOW_DATES_AS_UTC_COLUMN_DEFAULT: Boolean = false
        /**
         * From here through parseSchemas every default is true, so a fresh AlrelinConfig() shows
         * all listed columns.
         */
        const val SHOW_BROKER_ID_COLUMN_DEFAULT: Boolean = true
        const val SHOW_BROKER_RACK_COLUMN_DEFAULT: Boolean = true
        const val SHOW_BROKER_SIZE_COLUMN_DEFAULT: Boolean = true
        const val SHOW_TOPIC_RF_PARTITIONS_COLUMNS_DEFAULT: Boolean = true
        const val SHOW_TOPIC_SPREAD_COLUMN_DEFAULT: Boolean = true
        const val SHOW_TOPIC_LAST_WRITE_COLUMN_DEFAULT: Boolean = true
        const val SHOW_TOPIC_SIZE_COLUMN_DEFAULT: Boolean = true
        const val SHOW_TOPIC_CONSUMER_GROUPS_COLUMN_DEFAULT: Boolean = true
        const val SHOW_TOPIC_COUNT_COLUMN_DEFAULT: Boolean = true
        const val SHOW_CONSUMERS_LAG_COLUMN_DEFAULT: Boolean = true
        const val SHOW_SUBJECTS_COMPATIBILITY_COLUMN_DEFAULT: Boolean = true
        const val SHOW_SUBJECTS_SCHEMA_VERSION_COUNT_COLUMNS_DEFAULT: Boolean = true
        const val PARSE_SCHEMAS_DEFAULT: Boolean = true
        /**
         * This is the one non-Boolean default. Nothing in the class checks its range, so zero or a
         * negative number passed to the constructor or to copy() is stored as given.
         */
        const val SCHEMA_REGISTRY_RATE_LIMIT_DEFAULT: Int = 20
    }
}
