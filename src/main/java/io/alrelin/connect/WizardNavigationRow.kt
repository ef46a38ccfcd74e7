/*
 * Builds the main wizard row: the popup's navigation panel, a thin vertical separator, and then
 * the groups and review boxes. Both boxes are always added, but each renders only for its own
 * step, so at most one of them shows at a time.
 */
package io.alrelin.connect

import javafx.geometry.Orientation
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.hgrow
import tornadofx.separator
import tornadofx.vbox
import tornadofx.vgrow

/**
 * Row containing the navigation side-panel, a vertical separator, and the
 * groups and review step contents.
 */
class WizardNavigationRow(
    private val popup: CreateConnectorPopup,
    private val localMode: WizardMode,
) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.apply {
            hgrow = Priority.ALWAYS
            vgrow = Priority.ALWAYS
            // this@apply makes the HBox, not the popup, the receiver of navigationPanel.
            with(popup) { this@apply.navigationPanel(localMode) }
            separator(Orientation.VERTICAL, ThinSeparatorFormatter)
            vbox(op = GroupsStepContent(popup, localMode))
            vbox(op = ReviewStepContent(popup))
        }
    }
}
