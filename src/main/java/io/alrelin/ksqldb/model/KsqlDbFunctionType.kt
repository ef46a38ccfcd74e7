package io.alrelin.ksqldb.model

/** Kind of a ksqlDB function; UNKNOWN when the server doesn't tell. */
enum class KsqlDbFunctionType {
    SCALAR, AGGREGATE, TABLE, UNKNOWN;

    companion object {
        /**
         * Trimmed and case-insensitive: " scalar " gives SCALAR, and null gives UNKNOWN.
         */
        fun of(type: String?): KsqlDbFunctionType =
            values().firstOrNull { it.name.equals(type?.trim(), ignoreCase = true) } ?: UNKNOWN
    }
}
