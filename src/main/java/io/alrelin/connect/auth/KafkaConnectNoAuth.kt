/*
 * A single memberless KafkaConnectAuth instance, paired with the NONE type.
 */
package io.alrelin.connect.auth

object KafkaConnectNoAuth : KafkaConnectAuth
