/*
 * Pairs a broker id with its partition lists, both reassignable.
 */
package io.alrelin.models

data class PartitionsPerBroker(
    val broker: Int,
    var partitions: List<Int>,
    var partitionsAsLeader: List<Int>
)
