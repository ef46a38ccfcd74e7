/*
 * Maps a consumer group description to its groupId, the same value that
 * ConsumersViewGroupIdProperty returns.
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupDescription

internal object ConsumersViewSearchGroupIdProperty : (ConsumerGroupDescription) -> Any? {
    override fun invoke(description: ConsumerGroupDescription): Any? {
        return description.groupId
    }
}
