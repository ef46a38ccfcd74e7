/*
 * Exposes a reusable property reference to KafkaConnectResetSourceOffsetsDialog's origin member.
 */
package io.alrelin.connect

object ConnectorsViewOriginRef {
    val property = KafkaConnectResetSourceOffsetsDialog::origin
}
