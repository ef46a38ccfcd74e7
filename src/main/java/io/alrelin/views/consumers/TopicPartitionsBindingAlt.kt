package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription

/**
 * Reads a member's topic partitions binding for a second partitions column.
 */
internal object TopicPartitionsBindingAlt : (MemberDescription) -> Any? {
    /**
     * Same as the lag column's binding, so both columns read one shared property.
     */
    override fun invoke(receiver: MemberDescription): Any? = receiver.topicPartitionsProperty
}
