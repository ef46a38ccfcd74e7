/*
 * Styles a button as emphasized and, on each click, logs a save event before asking the popup to
 * save its templates.
 */
package io.alrelin.views.clients

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass

internal class SaveTemplateButton(private val popup: ProducePopup) : (Button) -> Unit {

    override fun invoke(it: Button) {
        it.apply {
            addClass(AlrelinStyles.emphasizeButton)
            action {
                track(Cluster.Topics.Produce.saved())
                // The qualified receiver names this class's popup field explicitly from inside the
                // Button's apply block.
                this@SaveTemplateButton.popup.saveProduceTemplates()
            }
        }
    }
}
