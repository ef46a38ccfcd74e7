package io.alrelin.ksqldb.model

/** The kind of source a description is about; anything else the server sends is UNKNOWN. */
enum class SourceDescriptionType {
    STREAM, TABLE, UNKNOWN;

    companion object {
        /**
         * Trimmed and case-insensitive: "table" gives TABLE, and null gives UNKNOWN.
         */
        fun of(type: String?): SourceDescriptionType =
            values().firstOrNull { it.name.equals(type?.trim(), ignoreCase = true) } ?: UNKNOWN
    }
}
