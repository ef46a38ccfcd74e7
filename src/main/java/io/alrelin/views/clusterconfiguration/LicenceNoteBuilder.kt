/*
 * Adds a plain label and a hyperlink to the given TextFlow; clicking the link asks the view to
 * open its licence information.
 */
package io.alrelin.views.clusterconfiguration

import javafx.scene.text.TextFlow
import tornadofx.action
import tornadofx.hyperlink
import tornadofx.label

class LicenceNoteBuilder(
    private val view: JumpstartClusterConfigurationView
) : (TextFlow) -> Unit {

    override fun invoke(textFlow: TextFlow) {
        textFlow.apply {
            label("Schema Registry ")
            hyperlink("(license)") { action { view.openLicenceInformation() } }
        }
    }
}
