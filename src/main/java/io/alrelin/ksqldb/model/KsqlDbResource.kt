package io.alrelin.ksqldb.model

import io.alrelin.ksqldb.configs.KsqlDbServerConfig

/**
 * What a ksqlDB server lists: its streams, its tables and its persistent queries. svc is the
 * configuration of the server it comes from.
 */
sealed interface KsqlDbResource {
    /**
     * Data class equality includes svc, so the same name on two servers gives two distinct
     * entries.
     */
    val svc: KsqlDbServerConfig
}

/** One entry of LIST STREAMS. */
data class Stream(
    override val svc: KsqlDbServerConfig,
    val name: String,
    val topic: String,
    val keyFormat: SerdeFormat?,
    val valueFormat: SerdeFormat?,
) : KsqlDbResource

/** One entry of LIST TABLES. */
data class Table(
    override val svc: KsqlDbServerConfig,
    val name: String,
    val topic: String,
    val keyFormat: SerdeFormat?,
    val valueFormat: SerdeFormat?,
) : KsqlDbResource

/** One entry of SHOW QUERIES. */
data class Query(
    override val svc: KsqlDbServerConfig,
    val id: String,
    val sinks: List<String>,
    val sinkKafkaTopics: List<String>,
    val queryString: String,
    val state: KsqlDbQueryState,
) : KsqlDbResource
