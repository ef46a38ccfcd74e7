/*
 * Turns the callbacks of a managed local cluster start into welcome-view state and tracking
 * events. The starting callbacks set a loading message, and each component's starting callback
 * also records that component's log path. running() writes the loopback addresses into the cluster
 * configuration and then completes the start job. stopping(), stopped() and onError() reset the
 * view flags, and stopped() and onError() report timing to the tracker. Error handling later reads
 * the stored log paths so an alert can attach the failing component's log, which only works if
 * that component's starting callback came first.
 */
package io.alrelin.views.welcome

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.app.Alrelin
import io.alrelin.common.scala.jumpstart.Kafka
import io.alrelin.common.scala.jumpstart.NodeExists
import io.alrelin.common.scala.jumpstart.SchemaRegistry
import io.alrelin.common.scala.jumpstart.Zookeeper
import io.alrelin.controllers.ManagedClusterController
import io.alrelin.interop.toNullable
import io.alrelin.jumpstart.domain.Component
import io.alrelin.jumpstart.domain.JumpStartError
import io.alrelin.jumpstart.domain.JumpstartRunning
import io.alrelin.jumpstart.domain.KafkaStarting
import io.alrelin.jumpstart.domain.RegistryStarting
import io.alrelin.jumpstart.domain.ZookeeperStarting
import io.alrelin.kjavafx.LogFile
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.primitives.types.Port
import io.alrelin.safeAlert
import io.alrelin.views.CloseCluster
import java.time.Duration
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob
import zio.nio.file.Path
import zio.process.CommandError

/**
 * Receives the whole start and stop sequence for one cluster configuration, which it mutates in
 * place. In the code here, serverStarted is completed only from running(), not from stop or error
 * callbacks.
 */
class VisitorImpl(
    private val view: WelcomeScreenView,
    private val cluster: ClusterConfigurationJson,
    private val serverStarted: CompletableJob
) : ManagedClusterController.ClusterStartVisitor {

    /**
     * Stays null until starting() runs; while it is null, elapsedSeconds() yields an empty string
     * instead of a duration.
     */
    var startTime: Instant? = null
    /**
     * Each log path stays null until its component's starting event arrives, so a failure before
     * that point produces an alert without an attached log file.
     */
    var kafkaLogs: Path? = null
    var zookeeperLogs: Path? = null
    var schemaRegistryLogs: Path? = null

    override fun starting() {
        // Taken as the reference point for the execTime reported by stopped() and onError().
        startTime = Instant.now()
        view.loadingMessage.setValue("Starting a local cluster...")
    }

    override fun zookeeperStarting(event: ZookeeperStarting) {
        view.loadingMessage.setValue("Starting Zookeeper... ")
        // Stored for computeLogPath(), so a later Zookeeper failure can attach this file to its
        // alert.
        zookeeperLogs = event.logPath()
    }

    override fun zookeeperRunning() {
        // A running callback overwrites the component's "Starting..." text, so the view shows
        // "Done." until the next step's message replaces it.
        view.loadingMessage.setValue("Done.")
    }

    override fun kafkaStarting(event: KafkaStarting) {
        view.loadingMessage.setValue("Starting Kafka... ")
        kafkaLogs = event.logPath()
    }

    override fun kafkaRunning() {
        view.loadingMessage.setValue("Done.")
    }

    override fun registryStarting(event: RegistryStarting) {
        view.loadingMessage.setValue("Starting Schema Registry... ")
        schemaRegistryLogs = event.logPath()
    }

    override fun registryRunning() {
        view.loadingMessage.setValue("Done.")
    }

    override fun running(event: JumpstartRunning) {
        cluster.bootstrapServers = "127.0.0.1:${event.kafkaPort().asInt()}"
        cluster.zookeeperUrl = "127.0.0.1:${event.zookeeperPort().asInt()}"
        cluster.schemaRegistry.url = event.registryPort().map(Port::registryUrl).toNullable()

        // version falls back to "unknown" when unset, and the registry version is the platform
        // version only for a managed registry, otherwise "none".
        Alrelin.tracker.action(
            Cluster.Jumpstart.started(),
            mapOf(
                "version" to (cluster.version?.toString() ?: "unknown"),
                "schemaRegistryVersion" to if (cluster.schemaRegistry.isManaged) cluster.platformVersion.toString() else "none"
            )
        )
        // Completed after the configuration fields are written, so anything waiting on this job
        // sees the live addresses.
        serverStarted.complete()
    }

    override fun stopping() {
        view.loadingMessage.setValue("Stopping managed Kafka cluster...")
        // The closing flag set here is cleared again by either stopped() or onError().
        view.isManagedClusterClosing.set(true)
    }

    override fun stopped() {
        view.loadingMessage.setValue(null)
        view.isManagedClusterClosing.set(false)

        // Whole seconds since starting(); for example, 125.7 s of runtime is reported as "125",
        // and an empty string is reported if starting() never ran.
        val execTime: String = elapsedSeconds()
        Alrelin.tracker.action(
            Cluster.Jumpstart.stopped(),
            mapOf(
                "version" to (cluster.version?.toString() ?: "unknown"),
                "schemaRegistryVersion" to if (cluster.schemaRegistry.isManaged) cluster.platformVersion.toString() else "none",
                "execTime" to execTime
            )
        )
    }

    /**
     * View state is reset before classifying the error, so the loading and closing flags are
     * cleared and the current task is cancelled even for a silent cancellation.
     */
    override fun onError(err: Throwable) {
        view.loadingMessage.setValue(null)
        view.isClusterLoading.set(false)
        view.isManagedClusterClosing.set(false)
        view.currentTask?.cancel()
        val versionStr = cluster.version?.toString() ?: "unknown"
        val registryVersionStr = if (cluster.schemaRegistry.isManaged) {
            cluster.platformVersion.toString()
        } else {
            "none"
        }
        val execTime = elapsedSeconds()

        when (err) {
            is CancellationException -> {}
            is JumpStartError.MustInstall, is JumpStartError.MustDownload -> {
                Alrelin.tracker.action(
                    Cluster.Jumpstart.failed(),
                    mapOf(
                        "err" to err.javaClass.simpleName,
                        "version" to versionStr,
                        "schemaRegistryVersion" to registryVersionStr,
                        "execTime" to execTime
                    )
                )
                view.safeAlert(
                    "You must download and install kafka before trying to start a local cluster.\n" +
                            "Please go to local cluster creation view, and download the desired kafka version."
                )
            }
            is JumpStartError.FileSystemOperationError -> {
                Alrelin.tracker.action(
                    Cluster.Jumpstart.failed(),
                    mapOf(
                        "err" to "FileSystemOperationError",
                        "version" to versionStr,
                        "schemaRegistryVersion" to registryVersionStr,
                        "execTime" to execTime
                    )
                )
                // The alert names the class of the wrapped filesystem error and passes the
                // JumpStartError itself as the cause.
                view.safeAlert(
                    "A filesystem operation error occurred when preparing the cluster" +
                            " working directory: ${err.err().javaClass.simpleName}",
                    err
                )
            }
            is JumpStartError.ProcessStartingTimeout -> {
                Alrelin.tracker.action(
                    Cluster.Jumpstart.failed(),
                    mapOf(
                        "err" to "ProcessStartingTimeout",
                        "component" to err.component().toString(),
                        "version" to versionStr,
                        "schemaRegistryVersion" to registryVersionStr,
                        "execTime" to execTime
                    )
                )
                // jumpstartError attaches the log of the timed-out component when its path was
                // recorded.
                jumpstartError(
                    "${err.component()} failed to start (timeout). Please try again.",
                    err.component(),
                    err
                )
            }
            is JumpStartError.ProcessExitedUnexpectedly -> {
                // A CloseCluster event is fired before tracking and alerting, just as in the
                // ProcessCommandError branch below; the timeout branch does not fire it.
                view.fire(CloseCluster)
                Alrelin.tracker.action(
                    Cluster.Jumpstart.failed(),
                    mapOf(
                        "err" to "ProcessExitedUnexpectedly",
                        "component" to err.component().toString(),
                        "version" to versionStr,
                        "schemaRegistryVersion" to registryVersionStr,
                        "execTime" to execTime
                    )
                )
                jumpstartError(
                    "${err.component()} stopped unexpectedly. Please try again.",
                    err.component(),
                    err
                )
            }
            is JumpStartError.ProcessCommandError -> {
                view.fire(CloseCluster)
                // The failing component and the underlying process error are split out so each
                // CommandError subtype can be tracked and worded separately.
                val (com, commandError) = err.component() to err.err()
                when (commandError) {
                    is CommandError.NonZeroErrorCode -> {
                        Alrelin.tracker.action(
                            Cluster.Jumpstart.failed(),
                            mapOf(
                                "err" to "NonZeroErrorCode",
                                "component" to com.toString(),
                                "exitCode" to commandError.exitCode().code().toString(),
                                "version" to versionStr,
                                "schemaRegistryVersion" to registryVersionStr,
                                "execTime" to execTime
                            )
                        )
                        jumpstartError(
                            "$com stopped unexpectedly (${commandError.exitCode()}).",
                            com,
                            commandError
                        )
                    }
                    is CommandError.IOError -> {
                        Alrelin.tracker.action(
                            Cluster.Jumpstart.failed(),
                            mapOf(
                                "err" to "IOError",
                                "component" to com.toString(),
                                "version" to versionStr,
                                "schemaRegistryVersion" to registryVersionStr,
                                "execTime" to execTime
                            )
                        )
                        // For IOError, PermissionDenied and ProgramNotFound the alert's cause is
                        // the wrapped cause rather than the CommandError itself.
                        jumpstartError(
                            "$com failed: ${commandError.cause()}.",
                            com,
                            commandError.cause()
                        )
                    }
                    is CommandError.PermissionDenied -> {
                        Alrelin.tracker.action(
                            Cluster.Jumpstart.failed(),
                            mapOf(
                                "err" to "PermissionDenied",
                                "component" to com.toString(),
                                "version" to versionStr,
                                "schemaRegistryVersion" to registryVersionStr,
                                "execTime" to execTime
                            )
                        )
                        jumpstartError(
                            "Can't start $com: Permission Denied: ${commandError.cause()}.",
                            com,
                            commandError.cause()
                        )
                    }
                    is CommandError.ProgramNotFound -> {
                        Alrelin.tracker.action(
                            Cluster.Jumpstart.failed(),
                            mapOf(
                                "err" to "ProgramNotFound",
                                "component" to com.toString(),
                                "version" to versionStr,
                                "schemaRegistryVersion" to registryVersionStr,
                                "execTime" to execTime
                            )
                        )
                        jumpstartError(
                            "Can't start $com: Program not found: ${commandError.cause()}.",
                            com,
                            commandError.cause()
                        )
                    }
                    is CommandError.WorkingDirectoryMissing -> {
                        Alrelin.tracker.action(
                            Cluster.Jumpstart.failed(),
                            mapOf(
                                "err" to "WorkingDirectoryMissing",
                                "component" to com.toString(),
                                "version" to versionStr,
                                "schemaRegistryVersion" to registryVersionStr,
                                "execTime" to execTime
                            )
                        )
                        jumpstartError(
                            "Can't start $com: WorkingDirectory is missing.",
                            com,
                            commandError
                        )
                    }
                    else -> {
                        // Fallback for any other CommandError subtype; it is tracked by its simple
                        // class name and its string form is shown in the alert.
                        Alrelin.tracker.action(
                            Cluster.Jumpstart.failed(),
                            mapOf(
                                "err" to commandError.javaClass.simpleName,
                                "component" to com.toString(),
                                "version" to versionStr,
                                "schemaRegistryVersion" to registryVersionStr,
                                "execTime" to execTime
                            )
                        )
                        jumpstartError(
                            "$com failed: $commandError.",
                            com,
                            commandError
                        )
                    }
                }
            }
            // This branch matches by equality with a new NodeExists() instance rather than by
            // type, and it attributes the failure to Kafka so the Kafka log is attached.
            NodeExists() -> {
                Alrelin.tracker.action(
                    Cluster.Jumpstart.failed(),
                    mapOf(
                        "err" to "NodeExists",
                        "version" to versionStr,
                        "schemaRegistryVersion" to registryVersionStr,
                        "execTime" to execTime
                    )
                )
                jumpstartError(
                    "Kafka failed to start because it is already registered in zookeeper.\n" +
                            "Do you have another instance of alrelin running this cluster ?",
                    Kafka(),
                    err
                )
            }
            is JumpStartError.LockFileAlreadyHeld -> {
                // The lock-file branch uses the component carried by the error, both for the
                // tracking field and for the log lookup.
                Alrelin.tracker.action(
                    Cluster.Jumpstart.failed(),
                    mapOf(
                        "err" to "LockFileAlreadyHeld",
                        "component" to err.component().toString(),
                        "version" to versionStr,
                        "schemaRegistryVersion" to registryVersionStr,
                        "execTime" to execTime
                    )
                )
                jumpstartError(
                    "${err.component()} failed to start because it can't acquire its lock file.\n" +
                            "Do you have another instance of alrelin running this cluster ?",
                    err.component(),
                    err
                )
            }
            else -> {
                // Unclassified errors are tracked with their class name under "class", also
                // reported through tracker.error, and shown without a log file.
                Alrelin.tracker.action(
                    Cluster.Jumpstart.failed(),
                    mapOf(
                        "err" to "unknown",
                        "class" to err.javaClass.simpleName,
                        "version" to versionStr,
                        "schemaRegistryVersion" to registryVersionStr,
                        "execTime" to execTime
                    )
                )
                Alrelin.tracker.error(err)
                // When the throwable has no message, its string form is shown instead.
                view.safeAlert("Something wrong happened : ${err.message ?: err}", err)
            }
        }
    }

    private fun jumpstartError(
        message: String,
        component: Component,
        cause: Throwable?
    ) {
        // This is null when the component's starting callback never ran or when the component is
        // not one of the three known ones; the alert is then shown without a LogFile.
        val path = component.computeLogPath()
        view.safeAlert(
            message,
            cause,
            path?.let { LogFile(component.toString(), it.javaPath()) }
        )
    }

    // Log file recorded when the component was starting, if any
    private fun Component.computeLogPath(): Path? = when (this) {
        // Components are matched by equality with fresh instances, so any other component falls
        // through to null.
        Kafka() -> kafkaLogs
        Zookeeper() -> zookeeperLogs
        SchemaRegistry() -> schemaRegistryLogs
        else -> null
    }

    /**
     * Duration.seconds truncates toward zero, so a run of 2.9 s is reported as "2".
     */
    private fun elapsedSeconds() = startTime?.let { start ->
        Duration.between(start, Instant.now()).seconds.toString()
    } ?: ""
}

private fun Port.registryUrl(): String = "http://127.0.0.1:${this.asInt()}"
