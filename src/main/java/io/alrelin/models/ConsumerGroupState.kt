/*
 * Enumerates the states a consumer group can report, including Unknown.
 */
package io.alrelin.models

enum class ConsumerGroupState {
    Stable,
    CompletingRebalance,
    PreparingRebalance,
    Empty,
    Dead,
    Unknown
}
