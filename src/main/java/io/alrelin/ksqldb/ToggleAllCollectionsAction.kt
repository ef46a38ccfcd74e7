package io.alrelin.ksqldb

/**
 * Toggles selection over the visible rows only; filtered-out rows keep their selection.
 */
class ToggleAllCollectionsAction(private val view: KsqlDbView) : () -> Unit {
    override operator fun invoke() {
        // Deselect everything if all visible rows are selected, otherwise select them all
        val allChecked = view.filteredStreamOrTableQueries.filteredItems.all { it.isSelected }
        // With no visible rows, all() is true and nothing changes.
        view.filteredStreamOrTableQueries.filteredItems.forEach { it.isSelected = !allChecked }
    }
}
