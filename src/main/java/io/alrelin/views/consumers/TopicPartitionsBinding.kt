package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription

/**
 * Reads a member's topic partitions binding; value source of the lag column.
 */
internal object TopicPartitionsBinding : (MemberDescription) -> Any? {
    /**
     * Returns the property itself, not its current value, so the column follows later changes.
     */
    override fun invoke(receiver: MemberDescription): Any? = receiver.topicPartitionsProperty
}
