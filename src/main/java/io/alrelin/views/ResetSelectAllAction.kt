package io.alrelin.views

// Applies the header checkbox state to every row currently shown in the table
class ResetSelectAllAction(private val view : ConsumerGroupResetView) : Function0<Unit> {
    override fun invoke() {
        // Reads the shared state once, so every filtered row gets the same value even if it
        // changes mid-loop.
        val newState = view.massSelectState.value;
        // Only filtered items are touched; rows hidden by the current filter keep their previous
        // selection.
        view.committedOffsetsList.filteredItems.forEach {
            it.selected = newState
        }
    }

}
