/*
 * Maps a consumer group description to its groupId, returned as Any? to fit a generic
 * value-extractor signature.
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupDescription

internal object ConsumersViewGroupIdProperty : (ConsumerGroupDescription) -> Any? {
    override fun invoke(description: ConsumerGroupDescription): Any? {
        return description.groupId
    }
}
