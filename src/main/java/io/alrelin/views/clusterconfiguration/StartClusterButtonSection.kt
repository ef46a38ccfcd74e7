package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.scene.layout.HBox
import tornadofx.button
import tornadofx.paddingAll

/**
 * The button label depends on isNewCluster, which is read once when the footer is built, so it
 * does not change afterwards.
 */
internal class StartClusterButtonSection(private val view: JumpstartClusterConfigurationView) : (HBox) -> Unit {
    override fun invoke(footer: HBox) {
        with(footer) {
            paddingAll = 10
            button(
                text = if (view.isNewCluster) "START CLUSTER" else "UPDATE CLUSTER",
                graphic = FontAwesomeIconView(FontAwesomeIcon.ROCKET),
                StartClusterButton(view)
            )
        }
    }
}
