/*
 * Opens a console that tests an SSH connection in the background and shows its output in a
 * read-only text area. The connect call runs off the JavaFX thread, and its output handler writes
 * into the string property that the text area is bound to. On success, a tracking action is
 * recorded and the exit code is added to the output. On failure, the error is tracked and an alert
 * is shown. Undocking the console cancels the connect job.
 */
package io.alrelin.ssh

import io.alrelin.safeAlert
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.Viewers
import io.alrelin.analytics.tracking.origin
import io.alrelin.app.Alrelin
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Pos
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import tornadofx.action
import tornadofx.borderpane
import tornadofx.button
import tornadofx.buttonbar
import tornadofx.hbox
import tornadofx.paddingAll
import tornadofx.paddingBottom
import tornadofx.textarea
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.whenUndockedOnce

class SSHTestConsole : TrackableFragment(Viewers.ConsoleOutput, "SSH Console"), CoroutineScope {

    private val sshController: SSHController by inject(scope)
    val hostname: String by param()
    val ssh: SSHConfigurationModel by param()

    /**
     * Shared by the text area and the output handler, and seeded with a header line before any
     * output arrives.
     */
    internal val sshOutput = SimpleStringProperty("# Test: whoami ...\n")

    /**
     * Launched coroutines run on the default pool, so a slow connect never blocks the UI.
     */
    override val coroutineContext: CoroutineDispatcher = Dispatchers.Default

    init {
        analyticsProperties = origin(Cluster.Configuration) + ("type" to "ssh")

        val outputHandler = ObservableExecutionOutputHandler(sshOutput)
        val connectJob = launch {
            // runCatching turns any exception, including cancellation, into a failed result, which
            // is why the failure branch checks for cancellation.
            val result = runCatching { sshController.connect(hostname, SSHConfiguration.fromModel(ssh), outputHandler) }
            if (result.isSuccess) {
                val exitCode = result.getOrThrow()
                Alrelin.tracker.action(Cluster.Configuration.Connection.Ssh.connected())
                outputHandler.handleLine("# Exit Code: $exitCode")
            }
            result.exceptionOrNull()?.let {
                Alrelin.tracker.action(Cluster.Configuration.Connection.Ssh.failed(), mapOf("err" to (it.message ?: "")))
                // Skip the alert when the console was closed and the job cancelled
                ensureActive()
                safeAlert("Couldn't connect to the broker: ${it.message}")
            }
        }

        whenUndockedOnce {
            connectJob.cancel()
        }
    }

    override val root = borderpane {
        prefWidth = 500.0
        prefHeight = 500.0

        center = vbox {
            paddingAll = 10.0
            textarea(sshOutput) {
                this.isEditable = false
                vgrow = Priority.ALWAYS
            }
        }

        bottom = hbox {
            paddingBottom = 10.0
            alignment = Pos.CENTER

            buttonbar {
                button("CLOSE") {
                    // Closing undocks the fragment, which triggers the job cancellation registered
                    // in init.
                    action { close() }
                }
            }
        }
    }

}
