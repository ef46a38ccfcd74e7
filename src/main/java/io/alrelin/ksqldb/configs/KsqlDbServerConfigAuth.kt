package io.alrelin.ksqldb.configs

/**
 * How the client authenticates to a ksqlDB server.
 */
sealed interface KsqlDbServerConfigAuth

object KsqlDbServerConfigNoAuth : KsqlDbServerConfigAuth

data class KsqlDbServerConfigAuthBasicUserInfo(
    val username: String,
    val password: String,
) : KsqlDbServerConfigAuth {
    companion object {
        /**
         * Being a data class, it equals any instance built with two empty strings.
         */
        val empty = KsqlDbServerConfigAuthBasicUserInfo("", "")
    }
}
