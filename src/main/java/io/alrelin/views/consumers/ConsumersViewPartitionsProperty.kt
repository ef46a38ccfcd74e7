/*
 * Maps a consumer group description to its consumedPartitionsProperty, returned as Any? to fit a
 * generic value-extractor signature.
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupDescription

internal object ConsumersViewPartitionsProperty : (ConsumerGroupDescription) -> Any? {
    override fun invoke(description: ConsumerGroupDescription): Any? {
        return description.consumedPartitionsProperty
    }
}
