/*
 * Styles a button as an emphasized control, 200 wide, and makes its click open a cluster
 * configuration modal for an empty ClusterConfigurationJson. The click launches a coroutine on the
 * view, because loading the configuration view returns an Either. Right opens the loaded view as a
 * modal, and Left shows an alert with the failure message wrapped in a RuntimeException.
 */
package io.alrelin.views.welcome

import arrow.core.Either
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.safeAlert
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.clusterconfiguration.ClusterConfigurationView
import javafx.scene.control.Button
import kotlinx.coroutines.launch
import tornadofx.action
import tornadofx.addClass
import tornadofx.insets

internal class KafkaClusterButtonConfig(private val view: WelcomeScreenView) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.addClass(AlrelinStyles.emphasizeButton)
        button.padding = insets(10, 7)
        button.prefWidth = 200.0
        button.action {
            view.launch {
                when (val clusterConfigurationView = ClusterConfigurationView.loadView(view, view.featureController, ClusterConfigurationJson(), true)) {
                    is Either.Right -> clusterConfigurationView.value.openModal()
                    is Either.Left -> view.safeAlert("Loading plugins failed", RuntimeException(clusterConfigurationView.value.message))
                }
            }
        }
    }
}
