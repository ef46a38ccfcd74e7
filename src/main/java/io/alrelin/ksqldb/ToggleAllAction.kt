/*
 * Toggles the filtered items: if all are selected it clears them, otherwise it selects all of
 * them, and an empty list stays unchanged.
 */
package io.alrelin.ksqldb

internal class ToggleAllAction(
    private val view: KsqlDbView
) : () -> Unit {
    override operator fun invoke() {
        val allChecked = view.filteredQueryQueries.filteredItems.all { it.isSelected }
        view.filteredQueryQueries.filteredItems.forEach { it.isSelected = !allChecked }
    }
}
