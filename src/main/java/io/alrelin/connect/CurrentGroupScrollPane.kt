/*
 * Sets up the scroll pane that wraps one group's fields. The pane grows vertically, takes the
 * plainViewport style class, and holds a single form built by CurrentGroupForm.
 */
package io.alrelin.connect

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.ScrollPane
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.form
import tornadofx.vgrow

class CurrentGroupScrollPane(
    private val popup: CreateConnectorPopup,
    private val group: String,
    private val mode: WizardMode,
    private val groupName: String
) : (ScrollPane) -> Unit {
    override fun invoke(scrollPane: ScrollPane) {
        scrollPane.vgrow = Priority.ALWAYS
        scrollPane.addClass(AlrelinStyles.plainViewport)
        scrollPane.form(
            op = CurrentGroupForm(popup, group, mode, groupName)
        )
    }
}
