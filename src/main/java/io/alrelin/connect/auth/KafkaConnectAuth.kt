/*
 * Sealed auth type, so every implementation must sit in this package.
 */
package io.alrelin.connect.auth

sealed interface KafkaConnectAuth
