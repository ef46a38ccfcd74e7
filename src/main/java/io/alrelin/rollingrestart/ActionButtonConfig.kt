/*
 * Sets up the button that opens the restart's output log. The button is enabled only while the URP
 * check and both the metrics and SSH controllers are enabled. Its icon tracks the fragment's
 * running flag, showing a terminal when idle and a spinner otherwise. A click opens an
 * OutputViewer modal in the fragment's scope, fed with the fragment's stdout.
 */
package io.alrelin.rollingrestart

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.ssh.OutputViewer
import javafx.scene.control.Button
import javafx.scene.control.ProgressIndicator
import tornadofx.action
import tornadofx.and
import tornadofx.enableWhen
import tornadofx.find
import tornadofx.objectBinding
import tornadofx.px
import tornadofx.style

internal class ActionButtonConfig(private val fragment: RollingRestartFragment) : (Button) -> Unit {
    override fun invoke(button: Button) {
        with(button) {
            enableWhen {
                fragment.urpChecked.and(fragment.metricsController.enabled)
                    .and(fragment.sshController.enabled)
            }
            graphicProperty().bind(
                fragment.running.objectBinding { running ->
                    if (running == false) {
                        FontAwesomeIconView(FontAwesomeIcon.TERMINAL)
                    } else {
                        ProgressIndicator().apply { setMaxSize(20.0, 20.0) }
                    }
                }
            )

            action {
                val params = mapOf(
                    OutputViewer::output to fragment.stdout,
                    OutputViewer::origin to Cluster.Brokers.RollingRestart
                )
                // The params map sets the viewer's output and origin properties when the component
                // is looked up or created in the given scope.
                val component = find<OutputViewer>(fragment.scope, params)
                component.openModal()
            }
            style { prefHeight = 24.px }
        }
    }
}
