package io.alrelin.views.clusterconfiguration

import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.hbox
import tornadofx.vbox

internal class FooterConfigurator(
    private val view: JumpstartClusterConfigurationView
) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.apply {
            // Feedback ideas (until submitted) or thanks (after), then the button row, top to bottom.
            vbox(5.0, Pos.CENTER, FeedbackIdeasSection(view))
            vbox(5.0, Pos.TOP_CENTER, FeedbackThanksSection(view))
            hbox(0.0, Pos.CENTER, FooterRowConfigurator(view))
        }
    }
}
