/*
 * Asks the user to confirm emptying the selected topics. On confirmation, EmptyTopicsConfirmed
 * runs with the selection count read here.
 */
package io.alrelin.views.topics

import io.alrelin.plural
import io.alrelin.safeConfirm
import io.alrelin.sizeProperty
import javafx.scene.control.MenuButton

class ConfirmEmptyTopicsDialog(
    private val view: TopicsView,
    private val menuButton: MenuButton,
    private val button: MenuButton
) : () -> Unit {

    override fun invoke() {
        // The count is read once, so later changes to the selection don't change the prompt text.
        val size = view.selection.sizeProperty.value
        view.safeConfirm(
            title = "Empty $size topic${size.plural}",
            content = "Confirm emptying $size topic${size.plural}?",
            actionFn = EmptyTopicsConfirmed(menuButton, size, view, button)
        )
    }
}
