/*
 * Sealed contract for auth JSON models, each exposing its auth type.
 */
package io.alrelin.ksqldb.json

import io.alrelin.ksqldb.configs.KsqlDbServerConfigAuth
import io.alrelin.tornadofx.JsonModelWithOriginal

sealed interface KsqlDbServerConfigAuthJson<T : KsqlDbServerConfigAuth> : JsonModelWithOriginal<T> {
    val type: KsqlDbServerConfigAuthJsonType
}
