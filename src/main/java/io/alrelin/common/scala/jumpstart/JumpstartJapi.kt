package io.alrelin.common.scala.jumpstart

import io.alrelin.jumpstart.ArchiveRepository
import io.alrelin.jumpstart.domain.ConfluentPlatformVersion
import io.alrelin.jumpstart.domain.JumpStartError
import io.alrelin.jumpstart.domain.KafkaVersion
import io.alrelin.jumpstart.domain.ShutdownSignal
import io.alrelin.interop.toOption
import java.io.IOException
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.reactivestreams.Publisher
import scala.runtime.BoxedUnit

/**
 * The managed (local) clusters, for Java and Kotlin callers: downloading and installing the
 * components' archives (see ArchiveRepository for the download host), running a cluster on this
 * machine and managing its working directory. Long operations run off the caller's thread and
 * answer with a CompletionStage or a reactive-streams Publisher.
 */
object JumpstartJapi {

    /** The clusters launched in this program and not ended yet, by id. */
    internal val runningClusters: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Daemon threads never keep the JVM alive for a pending download, install or deletion; the
     * cached pool adds threads for concurrent calls and reuses idle ones.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool { task ->
        Thread(task, "jumpstart-io").apply { isDaemon = true }
    }

    /** A new signal, to give to [launch] and later to [stop]. */
    @JvmStatic
    fun shutdownSignal(): CompletionStage<ShutdownSignal> = CompletableFuture.completedFuture(ShutdownSignal())

    /** Whether the stop was requested on [signal]. */
    @JvmStatic
    fun isDone(signal: ShutdownSignal): CompletionStage<Boolean> = CompletableFuture.completedFuture(signal.isRequested)

    /**
     * Requests the stop of the cluster launched with [signal]; completes at once, the launch's
     * events tell when everything is stopped.
     */
    @JvmStatic
    fun stop(signal: ShutdownSignal): CompletionStage<Unit> {
        // This only flags the signal; the launch notices it, stops the components and reports each
        // step.
        signal.request()
        return CompletableFuture.completedFuture(Unit)
    }

    /**
     * Runs the cluster [clusterId] with Kafka [version] (and, when [withSchemaRegistry], the
     * schema registry of [platformVersion]) until the stop is requested on [signal], reporting
     * each step as a ProcessEvent. Fails with a JumpStartError (or NodeExists) when a component
     * cannot start or ends unexpectedly; the components started are then stopped. Each
     * subscription runs the cluster once; cancelling it stops the cluster.
     */
    @JvmStatic
    fun launch(
        version: KafkaVersion,
        platformVersion: ConfluentPlatformVersion,
        withSchemaRegistry: Boolean,
        clusterId: String,
        signal: ShutdownSignal
    ): Publisher<ProcessEvent> = ClusterLauncher(version, platformVersion, withSchemaRegistry, clusterId, signal).publisher()

    /** Downloads the component's archive; see ArchiveInstaller.download. */
    @JvmStatic
    fun download(componentId: ArchiveRepository.ComponentId): Publisher<DownloadEventKt> = ArchiveInstaller.download(componentId)

    /** Installs (extracts) the downloaded archive; gives the installed folder. */
    @JvmStatic
    fun install(componentId: ArchiveRepository.ComponentId): CompletionStage<scala.util.Either<JumpStartError, Path>> =
        attempt { ArchiveInstaller.install(componentId) }

    /** The installed component's folder, none when it is not installed. */
    @JvmStatic
    fun installPath(componentId: ArchiveRepository.ComponentId): CompletionStage<scala.Option<Path>> =
        CompletableFuture.supplyAsync({ ArchiveInstaller.installPath(componentId).toOption() }, executor)

    /** Deletes the cluster's whole working directory (settings, data and logs). */
    @JvmStatic
    fun deleteWorkingDirectory(clusterId: String): CompletionStage<scala.util.Either<JumpStartError, BoxedUnit>> =
        attempt {
            // A running cluster's files are left alone; the refusal is a JumpStartError, so it
            // comes back as a Left.
            checkNotRunning(clusterId)
            // An id that is not a plain folder name makes clusterDir throw
            // IllegalArgumentException, which attempt does not catch, so the future fails.
            JumpstartPaths.deleteRecursively(JumpstartPaths.clusterDir(clusterId))
            // BoxedUnit.UNIT is how Scala's Unit appears on the JVM.
            BoxedUnit.UNIT
        }

    /** Deletes the cluster's data (topics, messages, schemas) and logs; its ports are kept. */
    @JvmStatic
    fun deleteWorkingDirectoryData(clusterId: String): CompletionStage<scala.util.Either<JumpStartError, BoxedUnit>> =
        attempt {
            checkNotRunning(clusterId)
            val dir = JumpstartPaths.clusterDir(clusterId)
            // Only data and logs go; the rest of the cluster folder, such as its settings, stays.
            JumpstartPaths.deleteRecursively(dir.resolve("data"))
            JumpstartPaths.deleteRecursively(dir.resolve("logs"))
            BoxedUnit.UNIT
        }

    /**
     * Only this program's launches are known: a cluster run by another process is not in
     * runningClusters.
     */
    private fun checkNotRunning(clusterId: String) {
        if (clusterId in runningClusters) {
            // Thrown as a JumpStartError so that attempt turns it into a Left, not a failed
            // future.
            throw JumpStartError.FileSystemOperationError(IllegalStateException("The cluster $clusterId is running"))
        }
    }

    // Runs [f] on the executor; a JumpStartError becomes a Left, a file error a
    // FileSystemOperationError, anything else fails the future.
    private fun <A> attempt(f: () -> A): CompletionStage<scala.util.Either<JumpStartError, A>> =
        CompletableFuture.supplyAsync({
            try {
                scala.util.Right<JumpStartError, A>(f())
            } catch (e: JumpStartError) {
                scala.util.Left<JumpStartError, A>(e)
            } catch (e: IOException) {
                // Errors from Files.walk or a deletion arrive here, so file failures also come
                // back as a Left.
                scala.util.Left<JumpStartError, A>(JumpStartError.FileSystemOperationError(e))
            }
        }, executor)
}
