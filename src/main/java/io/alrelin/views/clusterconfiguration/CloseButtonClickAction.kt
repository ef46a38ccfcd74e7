/*
 * Runs when the close button fires: it records a closed event against the shared tracking target,
 * then closes the view.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.analytics.tracking.track
import javafx.scene.control.Button

internal class CloseButtonClickAction(
    private val button: Button,
    private val view: JumpstartClusterConfigurationView
) : () -> Unit {
    override fun invoke() {
        button.track(trackObject.closed())
        view.close()
    }
}
