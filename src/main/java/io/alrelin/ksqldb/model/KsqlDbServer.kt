package io.alrelin.ksqldb.model

import io.alrelin.ksqldb.KsqlDbService

/** A reachable ksqlDB server: the client to it, what /info says and its properties. */
data class KsqlDbServer(
    val svc: KsqlDbService,
    val info: KsqlDbServerInfo,
    val props: KsqlDbServerProperties,
)

/** The KsqlServerInfo of /info. */
data class KsqlDbServerInfo(
    val version: String,
    val kafkaClusterId: String?,
    val ksqlServiceId: String,
)

/** SHOW PROPERTIES: every property with its value, and the names of those left at their default. */
data class KsqlDbServerProperties(
    val properties: List<KsqlDbServerProperty>,
    val defaultProperties: List<String>,
)

/**
 * The value is kept as text, whatever the property's type.
 */
data class KsqlDbServerProperty(val name: String, val value: String)
