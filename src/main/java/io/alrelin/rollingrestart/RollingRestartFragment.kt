/*
 * Shows the cluster's brokers and runs a rolling restart of them from a JavaFX fragment. On
 * creation a background coroutine lists the brokers and wraps each in a RestartingNode. It then
 * publishes them to the observable nodes list on the JavaFX thread and, when metrics are enabled,
 * binds versions and under-replicated partition counts. The restart runs through
 * startRollingRestart, which writes command output into stdout through outputHandler; the console
 * shows stdout. Closing the fragment cancels both stored jobs before calling onClose.
 */
package io.alrelin.rollingrestart

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.fail
import io.alrelin.metrics.MetricsController
import io.alrelin.safeAlert
import io.alrelin.ssh.ObservableExecutionOutputHandler
import io.alrelin.ssh.OutputViewer
import io.alrelin.ssh.SSHController
import io.alrelin.watch
import io.alrelin.watchItemProp
import java.util.concurrent.CancellationException
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.scene.layout.BorderPane
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tornadofx.asObservable
import tornadofx.borderpane
import tornadofx.bottom
import tornadofx.center
import tornadofx.paddingAll
import tornadofx.top

class RollingRestartFragment : TrackableFragment(Cluster.Brokers.RollingRestart, "Rolling Restart"), CoroutineScope {
    private val rollingRestartController: RollingRestartController by inject()
    private val kafkaAdminController: KafkaAdminController by inject()
    internal val metricsController: MetricsController by inject()
    internal val sshController: SSHController by inject()

    /**
     * The context holds no Job, so the scope can't be cancelled as a whole; coroutines stop only
     * through the Job references kept in restartJob and refreshURPJob.
     */
    override val coroutineContext: CoroutineDispatcher = Dispatchers.Default
    val onClose: () -> Unit by param()

    internal val nodes = ArrayList<RestartingNode>().asObservable()
    internal val running = SimpleBooleanProperty(false)
    internal val completed = SimpleBooleanProperty(false)
    internal var restartJob: Job? = null
    private var refreshURPJob: Job? = null
    internal val urpChecked = SimpleBooleanProperty(false)
    internal val stdout = SimpleStringProperty("")
    private val outputHandler = ObservableExecutionOutputHandler(stdout)
    private var console: OutputViewer? = null

    /**
     * Brokers start loading as soon as the fragment is constructed, before root is shown.
     */
    init {
        loadBrokers()
    }

    override fun onUndock() {
        stopRollingRestart(alsoStopURPJob = true)
        onClose()
    }

    fun loadBrokers() {
        refreshURPJob = launch {
            val brokers = kafkaAdminController.kafkaAdmin.listBrokers()
            val restartingNodes = brokers.map { RestartingNode(it) }

            // The watchers are installed before the list is filled below.
            if (metricsController.enabled.value) {
                whenAllUrpSet { urpChecked.value = true }
                updateVersionWhenNodeRestarted()
            }

            // The nodes list is observed by the UI, so it is replaced only on the JavaFX thread.
            withContext(Dispatchers.JavaFx) {
                // the controller broker is listed last
                nodes.setAll(restartingNodes.sortedBy { it.node.controller })
            }

            // The bindings are made only after the list is filled, so they cover the loaded nodes.
            if (metricsController.enabled.value) {
                rollingRestartController.bindBrokersVersion(nodes)
                rollingRestartController.bindURP(nodes)
                rollingRestartController.boostURP(nodes)
            }
        }.fail {
            safeAlert("Error during rolling restart", it)
        }
    }

    private fun updateVersionWhenNodeRestarted() {
        nodes.watchItemProp(RestartingNode::statusProperty) {
            // if the node has just restarted or is stable and no version is set
            if ((it.version == null || it.version!!.isEmpty()) && (it.status is Restarted || it.status is Stable)) {
                rollingRestartController.bindBrokerVersion(it)
            } else if (it.status is Stopped) {
                it.version = ""
            }
        }
    }

    private fun whenAllUrpSet(op: () -> Unit) {
        nodes.watch(RestartingNode::underReplicatedPartitions) {
            // A negative count means not yet known. op runs on every change once all counts are
            // non-negative, so it can run many times; setting urpChecked to true again changes
            // nothing.
            if (nodes.all { it.underReplicatedPartitions >= 0 }) {
                op()
            }
        }
    }

    override val root = borderpane {
        paddingAll = 20
        prefHeight = 600.0
        prefWidth = 800.0

        top { RollingRestartFragmentRootTop(this@RollingRestartFragment)(this) }
        center { CenterContent(this@RollingRestartFragment)(this) }
        bottom { BottomBarInit(this@RollingRestartFragment)(this) }
    }

    /**
     * Opens the console showing the commands' output, or brings it to the front when it is already
     * open, so one run never gets two consoles.
     */
    internal fun ensureConsoleIsOpen() {
        val opened = console
        if (opened != null && opened.isDocked) {
            opened.currentStage?.toFront()
            return
        }
        val params = mapOf(
            OutputViewer::output to stdout,
            OutputViewer::origin to Cluster.Brokers.RollingRestart
        )
        console = find<OutputViewer>(params).also { it.openModal() }
    }

    internal suspend fun startRollingRestart() {
        try {
            rollingRestartController.restartAll(nodes, outputHandler)
        } catch (e: Exception) {
            // Cancellation comes from stopRollingRestart, so it is not reported as an error.
            if (e !is CancellationException) safeAlert("Error while restarting the brokers", e)
        }

        // NonCancellable lets the flags be reset even after the restart job was cancelled, leaving
        // running false and completed true in both cases.
        withContext(NonCancellable + Dispatchers.JavaFx) {
            running.value = false
            completed.value = true
        }
    }

    /**
     * Nulling each job after cancelling makes a repeated call do nothing. With alsoStopURPJob
     * false, the URP refresh coroutine keeps running.
     */
    internal fun stopRollingRestart(alsoStopURPJob: Boolean = true) {
        this.restartJob?.let { job ->
            log.info("Stopping restart coroutine")
            job.cancel()
            restartJob = null
        }

        this.refreshURPJob?.let { job ->
            if (alsoStopURPJob) {
                log.info("Stopping URP refresh coroutine")
                job.cancel()
                refreshURPJob = null
            }
        }
    }
}
