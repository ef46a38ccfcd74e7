/*
 * Fills the view's center pane with one vertical box, spaced 5, whose contents
 * FormContentConfigurator builds.
 */
package io.alrelin.views.clusterconfiguration

import javafx.scene.layout.BorderPane
import tornadofx.vbox

internal class CenterContentConfigurator(private val view: JumpstartClusterConfigurationView) :
    (BorderPane) -> Unit {
    override fun invoke(center: BorderPane) {
        center.apply {
            vbox(5.0, op = FormContentConfigurator(view))
        }
    }
}
