/*
 * Builds one group's card: a header label sits above a scroll pane that stretches its content to
 * both width and height and holds the group's form.
 */
package io.alrelin.connect

import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.addClass
import tornadofx.label
import tornadofx.scrollpane
import tornadofx.vgrow

class CurrentGroupVbox(
    private val group: String,
    private val popup: CreateConnectorPopup,
    private val mode: WizardMode
) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.vgrow = Priority.ALWAYS
        // This changes only the display name. Any "Common", in any case, becomes "General", so
        // "common settings" turns into "General settings". The raw group is still passed on
        // alongside it.
        val groupName = group.replace("Common", "General", ignoreCase = true)
        vbox.label(groupName).addClass(AlrelinStyles.cardHeader)
        vbox.scrollpane(fitToWidth = true, fitToHeight = true, op = CurrentGroupScrollPane(popup,group,mode, groupName))
    }
}
