package io.alrelin.models

import io.alrelin.ksqldb.json.KsqlDbServerConfigsJson
import kotlin.reflect.KMutableProperty1

/**
 * Property reference to ksqlDbServers; empty when no ksqlDB server configs are set.
 */
val ksqlDbServersProperty: KMutableProperty1<ClusterConfigurationJson, KsqlDbServerConfigsJson> =
    ClusterConfigurationJson::ksqlDbServers
