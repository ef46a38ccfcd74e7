package io.alrelin.views.clients

import io.alrelin.kjavafx.SearchableComboBox
import io.alrelin.models.MinimalTopicDescription

/**
 * Selects in the combo box the topic whose name matches the newly selected topic name,
 * or clears the selection when none matches.
 */
internal class TopicSelectionSync(
    val selectionBox: SearchableComboBox<MinimalTopicDescription>,
    val popup: ProducePopup
) : Function1<String?, Unit> {
    /**
     * The match is by name. When nothing matches, including a null name, find returns null and the
     * selection is cleared.
     */
    override fun invoke(newSelectedTopic: String?) {
        selectionBox.selectionModel.select(popup.topics.find { it.name == newSelectedTopic })
    }
}
