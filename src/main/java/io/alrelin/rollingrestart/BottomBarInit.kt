/*
 * Builds the button bar at the bottom of the rolling restart fragment and wires each button to the
 * fragment's shared state and controllers. The start/stop button reads the fragment's running flag
 * to choose its action. Stopping asks for confirmation first. Starting launches a coroutine job
 * and stores it in restartJob. When that job ends, node and running state are reset on the JavaFX
 * thread, and any failure other than cancellation is shown as an alert.
 */
package io.alrelin.rollingrestart

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.safeAlert
import io.alrelin.safeConfirm
import io.alrelin.styles.AlrelinStyles
import java.util.concurrent.CancellationException
import javafx.scene.layout.BorderPane
import kotlinx.coroutines.launch
import tornadofx.action
import tornadofx.addClass
import tornadofx.and
import tornadofx.button
import tornadofx.buttonbar
import tornadofx.enableWhen
import tornadofx.runLater
import tornadofx.stringBinding

internal class BottomBarInit(private val fragment: RollingRestartFragment) : (BorderPane) -> Unit {
    override fun invoke(bottom: BorderPane) {
        bottom.buttonbar {
            button("CONSOLE") {
                action {
                    fragment.ensureConsoleIsOpen()
                }
            }
            // The label follows the running flag, and it!! assumes that value is never null.
            button(fragment.running.stringBinding {
                when (it!!) {
                    true -> "PAUSE"
                    false -> "RESUME"
                }
            })
            button(
                fragment.running.stringBinding(fragment.running) {
                    if (it!!) "STOP" else "START"
                },
                graphic = FontAwesomeIconView(FontAwesomeIcon.PLAY_CIRCLE)
            ) {
                // The button is enabled only when the URP check has passed, the restart has not
                // completed, and both the metrics and SSH controllers are enabled.
                enableWhen {
                    fragment.urpChecked and fragment.completed.not() and
                    fragment.metricsController.enabled and fragment.sshController.enabled
                }
                addClass(AlrelinStyles.emphasizeButton)

                action {
                    // A true value means a restart is in progress, so a click stops it. A false
                    // value means a click starts one.
                    when (fragment.running.value) {
                        true -> fragment.safeConfirm(
                                "Stop rolling restart",
                                "Are you sure you want to stop the rolling restart even if it's not finished yet?"
                        ) {
                            fragment.running.value = false
                            track(Cluster.Brokers.RollingRestart.stopped())
                            // alsoStopURPJob = false tells the stop not to end the URP job.
                            fragment.stopRollingRestart(alsoStopURPJob = false)
                        }
                        false -> {
                            // The flag is set before launching, so the label switches to STOP at
                            // once.
                            fragment.running.value = true
                            track(Cluster.Brokers.RollingRestart.started())

                            fragment.restartJob = fragment.launch { fragment.startRollingRestart() }
                                .also {
                                    // Reset the nodes once the job ends and report unexpected failures
                                    it.invokeOnCompletion { ex ->
                                        runLater {
                                            // Completion handlers can run on whatever thread
                                            // finishes the job, so runLater moves these UI
                                            // property writes onto the JavaFX thread.
                                            fragment.nodes.forEach { it.isWorking = false }
                                            fragment.running.value = false
                                        }
                                        // Cancellation from stopping is expected and not reported;
                                        // the alert falls back to the exception text when it has no message.
                                        if (ex != null && ex !is CancellationException) {
                                            fragment.safeAlert(ex.message ?: ex.toString())
                                        }
                                    }
                            }
                        }
                    }
                }
            }
        }
    }
}
