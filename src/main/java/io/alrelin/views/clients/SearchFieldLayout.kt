/*
 * Layout initialiser that lets the search field's pane grow to take spare horizontal space in an
 * HBox.
 */
package io.alrelin.views.clients

import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import tornadofx.hgrow

object SearchFieldLayout : (Pane) -> Unit {
    override fun invoke(searchfield: Pane) {
        searchfield.hgrow = Priority.ALWAYS
    }
}
