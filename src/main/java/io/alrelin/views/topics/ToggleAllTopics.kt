/*
 * Selects every filtered topic unless all are already selected, in which case it clears them; an
 * empty list does nothing.
 */
package io.alrelin.views.topics

internal class ToggleAllTopics(
    private val topicsView: TopicsView
) : () -> Unit {
    override fun invoke() {
        val allChecked = topicsView.allTopics.filteredItems.all { it.isSelected }
        topicsView.allTopics.filteredItems.forEach {
            it.isSelected = !allChecked
        }
    }
}
