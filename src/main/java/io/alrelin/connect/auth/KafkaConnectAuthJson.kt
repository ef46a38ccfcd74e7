/*
 * Declares JSON models for KafkaConnectAuth values, each exposing a type tag.
 */
package io.alrelin.connect.auth

import io.alrelin.tornadofx.JsonModelWithOriginal

interface KafkaConnectAuthJson<T : KafkaConnectAuth> : JsonModelWithOriginal<T> {

    val type: KafkaConnectAuthJsonType
}
