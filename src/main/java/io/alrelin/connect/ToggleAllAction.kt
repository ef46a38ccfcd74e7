package io.alrelin.connect

internal class ToggleAllAction(
    private val view: ConnectorsView
) : () -> Unit {
    override fun invoke() {
        // Selects every filtered connector, or clears them all when all are already selected
        view.filteredConnectors.filteredItems.apply {
            (all { it.isSelected }).run {
                // On an empty list all() is true, so nothing gets selected.
                forEach { it.isSelected = !this }
            }
        }
    }
}
