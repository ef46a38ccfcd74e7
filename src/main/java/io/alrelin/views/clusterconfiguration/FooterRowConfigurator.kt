/*
 * Pads the footer row by 5 on every side and adds one stack pane, which FeedbackStackConfigurator
 * fills.
 */
package io.alrelin.views.clusterconfiguration

import javafx.scene.layout.HBox
import tornadofx.paddingAll
import tornadofx.stackpane

internal class FooterRowConfigurator(
    private val view: JumpstartClusterConfigurationView
) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.apply {
            paddingAll = 5
            stackpane(op = FeedbackStackConfigurator(view))
        }
    }
}
