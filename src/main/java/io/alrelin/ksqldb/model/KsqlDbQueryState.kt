package io.alrelin.ksqldb.model

/**
 * State of a persistent query as ksqlDB reports it: the query status (RUNNING, ERROR, PAUSED,
 * UNRESPONSIVE) or, on older servers, the Kafka Streams state of the query.
 */
enum class KsqlDbQueryState {
    RUNNING,
    ERROR,
    PAUSED,
    UNRESPONSIVE,
    CREATED,
    REBALANCING,
    PENDING_SHUTDOWN,
    NOT_RUNNING,
    /**
     * A Kafka Streams state. The status label shows it as a warning, like ERROR.
     */
    PENDING_ERROR,
    UNKNOWN;

    companion object {
        /** A missing or unknown state gives UNKNOWN. */
        fun of(state: String?): KsqlDbQueryState =
            values().firstOrNull { it.name.equals(state?.trim(), ignoreCase = true) } ?: UNKNOWN
    }
}
