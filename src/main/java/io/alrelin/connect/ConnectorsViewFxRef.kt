/*
 * Exposes a reusable property reference to KafkaConnectResetSourceOffsetsDialog's fx member.
 */
package io.alrelin.connect

object ConnectorsViewFxRef {
    val property = KafkaConnectResetSourceOffsetsDialog::fx
}
