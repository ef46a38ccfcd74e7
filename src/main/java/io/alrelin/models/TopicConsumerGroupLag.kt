/*
 * Lag of one consumer group on a topic, with a natural ordering.
 */
package io.alrelin.models

data class TopicConsumerGroupLag(
    val groupId: String,
    val state: ConsumerGroupState,
    val lag: LagValue,
) : Comparable<TopicConsumerGroupLag> {
    /**
     * Sorts by state, using ConsumerGroupState's own ordering, then by groupId. Lag is ignored, so
     * two entries with different lag can compare as 0.
     */
    override fun compareTo(other: TopicConsumerGroupLag) = compareValuesBy(
        this,
        other,
        { it.state },
        { it.groupId },
    )
}
