/*
 * Maps a consumer group description to its membersNonNullProperty, returned as Any? to fit a
 * generic value-extractor signature.
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupDescription

internal object ConsumersViewMembersProperty : (ConsumerGroupDescription) -> Any? {
    override fun invoke(description: ConsumerGroupDescription): Any? {
        return description.membersNonNullProperty
    }
}
