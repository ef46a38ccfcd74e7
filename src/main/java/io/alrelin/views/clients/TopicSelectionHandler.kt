/*
 * Copies the selected topic's name into the popup's selected template, or null when the selection
 * is cleared.
 */
package io.alrelin.views.clients

import io.alrelin.models.MinimalTopicDescription

internal class TopicSelectionHandler(val popup: ProducePopup) : Function1<MinimalTopicDescription?, Unit> {
    override fun invoke(topic: MinimalTopicDescription?) {
        popup.selectedTemplate.topic.value = topic?.name
    }
}
