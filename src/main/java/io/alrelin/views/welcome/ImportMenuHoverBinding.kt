/*
 * Supplies a Boolean observable that is true while the pointer hovers the stack pane or the import
 * menu is showing.
 */
package io.alrelin.views.welcome

import javafx.beans.value.ObservableValue
import javafx.scene.control.MenuButton
import javafx.scene.layout.StackPane

class ImportMenuHoverBinding(private val stackPane: StackPane, private val importMenu: MenuButton) : () -> ObservableValue<Boolean> {
    override fun invoke(): ObservableValue<Boolean> {
        return stackPane.hoverProperty().or(importMenu.showingProperty())
    }
}
