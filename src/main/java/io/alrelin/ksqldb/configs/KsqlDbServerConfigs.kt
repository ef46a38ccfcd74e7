package io.alrelin.ksqldb.configs

/**
 * configured is computed once, when the object is built.
 */
data class KsqlDbServerConfigs(
    val ksqlDbServers: List<KsqlDbServerConfig>,
) {
    /**
     * True when at least one server has a url; an empty list yields false.
     */
    val configured: Boolean = ksqlDbServers.any { it.configured }
}
