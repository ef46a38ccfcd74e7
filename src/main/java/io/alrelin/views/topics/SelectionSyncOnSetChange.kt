/*
 * Listener for the selection set. It ignores which element changed and re-syncs the select-all
 * checkbox against all filtered items' isSelected values.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import io.alrelin.sync
import javafx.collections.SetChangeListener
import javafx.scene.control.CheckBox

internal class SelectionSyncOnSetChange(
    private val checkbox: CheckBox,
    private val topicsView: TopicsView
) : (SetChangeListener.Change<out TopicDescription>) -> Unit {
    override fun invoke(change: SetChangeListener.Change<out TopicDescription>) {
        checkbox.sync(
            topicsView.allTopics.filteredItems,
            IsSelectedProperty
        )
    }
}
