/*
 * Listener for the filtered topic list. It ignores the change details and re-syncs the select-all
 * checkbox against every filtered item's isSelected value.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import io.alrelin.sync
import javafx.collections.ListChangeListener
import javafx.scene.control.CheckBox

internal class SelectionSyncOnListChange(
    private val checkbox: CheckBox,
    private val topicsView: TopicsView
) : (ListChangeListener.Change<out TopicDescription>) -> Unit {
    override fun invoke(change: ListChangeListener.Change<out TopicDescription>) {
        checkbox.sync(
            topicsView.allTopics.filteredItems,
            IsSelectedListProperty
        )
    }
}
