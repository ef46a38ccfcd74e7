/*
 * Runs at most one managed cluster at a time. It launches a Jumpstart process event stream on the
 * JavaFX dispatcher and passes each event to a ClusterStartVisitor. start records the job,
 * internal id and shutdown signal in runningCluster. close and shutdown use that signal to ask the
 * process to stop and then wait on the job. The job's finally block clears runningCluster, so
 * isClusterStarted reports false once the stream ends or fails.
 */
package io.alrelin.controllers

import io.alrelin.common.scala.jumpstart.JumpstartJapi
import io.alrelin.common.scala.jumpstart.ProcessEvent
import io.alrelin.interop.JApiToKotlin.toCoroutine
import io.alrelin.jumpstart.domain.JumpstartRunning
import io.alrelin.jumpstart.domain.KafkaRunning
import io.alrelin.jumpstart.domain.KafkaStarting
import io.alrelin.jumpstart.domain.RegistryRunning
import io.alrelin.jumpstart.domain.RegistryStarting
import io.alrelin.jumpstart.domain.ShutdownSignal
import io.alrelin.jumpstart.domain.ZookeeperRunning
import io.alrelin.jumpstart.domain.ZookeeperStarting
import io.alrelin.models.ClusterConfigurationJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.reactive.asFlow
import org.slf4j.LoggerFactory
import tornadofx.Controller
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/***
 * Maintain one and only one Jumpstart event at a time.
 *
 */
class ManagedClusterController : Controller(), CoroutineScope {

    /**
     * Coroutines launched from this scope run on the JavaFX application thread, so visitor
     * callbacks and the finally reset of runningCluster happen there.
     */
    private val javaFxScope = CoroutineScope(Dispatchers.JavaFx)

    override val coroutineContext: CoroutineContext
        get() = javaFxScope.coroutineContext

    val logger = LoggerFactory.getLogger(javaClass)

    /**
     * Holds what close and shutdown need: the job to join and the signal passed to
     * JumpstartJapi.stop; internalId only appears in log messages.
     */
    data class RunningCluster(val job: Job, val internalId: UUID, val signal: ShutdownSignal)

    /**
     * Null when no cluster stream is recorded; set at the end of start and cleared by the launched
     * job's finally block.
     */
    private var runningCluster: RunningCluster? = null

    /**
     * Callbacks arrive in stream order; onError receives any Throwable raised while launching or
     * collecting the stream.
     */
    interface ClusterStartVisitor {

        fun starting()

        fun zookeeperStarting(event: ZookeeperStarting)

        fun zookeeperRunning()

        fun kafkaStarting(event: KafkaStarting)

        fun kafkaRunning()

        fun registryStarting(event: RegistryStarting)

        fun registryRunning()

        fun running(event: JumpstartRunning)

        fun stopping()

        fun stopped()

        fun onError(err: Throwable)
    }

    /**
     * Used as the explicit receiver of launch in start, so the job belongs to the JavaFX scope
     * rather than to the calling coroutine.
     */
    private val thisScope: CoroutineScope = this


    /**
     * Throws IllegalStateException if the previous cluster's signal is not done; otherwise waits
     * for the old job, launches the new stream and returns without waiting for any event.
     */
    suspend fun start(clusterConfig: ClusterConfigurationJson, visitor: ClusterStartVisitor) {
        runningCluster?.also { previous ->
            val done = JumpstartJapi.isDone(previous.signal).toCoroutine<Boolean>()
            // Comparing with true means a null result also counts as not done.
            if (done != true) error("start called twice without stop")
            // Cluster instances to stay unique, we wait the previous instance to be fully stopped before launching a new one
            logger.info("Waiting previous instances of cluster ${previous.internalId} to be stopped...")
            // After 10000 ms this throws TimeoutCancellationException, and start exits without
            // launching a new cluster.
            withTimeout(10000) {
                previous.job.join()
            }
        }

        logger.info("Start cluster ${clusterConfig.internalId}.")

        // A fresh signal per launch; the same instance goes to JumpstartJapi.launch and into
        // runningCluster for later stop calls.
        val signal = JumpstartJapi.shutdownSignal().toCoroutine<ShutdownSignal>()


        val job = thisScope.launch {
            try {
                // A null version throws NullPointerException inside the job, which the catch below
                // hands to onError.
                JumpstartJapi.launch(
                    clusterConfig.version!!,
                    clusterConfig.platformVersion,
                    clusterConfig.schemaRegistry.isManaged,
                    clusterConfig.internalId.toString(),
                    signal
                ).asFlow().collect {
                    // Payload-free events are matched by equality with new instances, the others
                    // by type; an event matching no branch is ignored.
                    when (it) {
                        ProcessEvent.JumpstartStarting() -> visitor.starting()
                        is ZookeeperStarting -> visitor.zookeeperStarting(it)
                        is ZookeeperRunning -> {
                            logger.info("Started Zookeeper[{}]", it.pid())
                            visitor.zookeeperRunning()
                        }
                        is KafkaStarting -> visitor.kafkaStarting(it)
                        is KafkaRunning -> {
                            logger.info("Started Kafka[{}]", it.pid())
                            visitor.kafkaRunning()
                        }
                        is RegistryStarting -> visitor.registryStarting(it)
                        is RegistryRunning -> {
                            logger.info("Started Schema registry[{}]", it.pid())
                            visitor.registryRunning()
                        }
                        is JumpstartRunning -> {
                            visitor.running(it)
                        }
                        // Of the stop events, only stopping and stopped reach the visitor; the
                        // per-service stops are just logged.
                        ProcessEvent.JumpstartStopping() -> visitor.stopping()
                        ProcessEvent.KafkaStopped() -> logger.info("Stopped Kafka")
                        ProcessEvent.ZookeeperStopped() -> logger.info("Stopped Zookeeper")
                        ProcessEvent.RegistryStopped() -> logger.info("Stopped Schema registry")
                        ProcessEvent.JumpstartStopped() -> visitor.stopped()
                    }

                }
            } catch (e: Throwable) {
                // The failure is reported but not rethrown, so the caller of start never sees it.
                visitor.onError(e)
            } finally {
                // Runs on every exit path, so a finished or failed stream frees the slot for the
                // next start.
                runningCluster = null
            }
        }

        runningCluster = RunningCluster(job, clusterConfig.internalId, signal)
    }


    /**
     * Does nothing when no cluster is recorded; otherwise requests a stop and waits for the job
     * with no time limit, letting exceptions from stop propagate.
     */
    suspend fun close() {
        val cluster = runningCluster ?: return
        logger.info("Stop cluster ${cluster.internalId}")
        JumpstartJapi.stop(cluster.signal).toCoroutine()
        cluster.job.join()
        logger.info("Cluster ${cluster.internalId} stopped.")
    }

    /**
     * Like close, but the wait is capped at 10 s and any Exception, including the timeout, is
     * logged instead of thrown.
     */
    suspend fun shutdown() {
        val cluster = runningCluster ?: return
        logger.info("Kill ${cluster.internalId} cluster.")
        try {
            JumpstartJapi.stop(cluster.signal).toCoroutine()
            withTimeout(10000) {
                cluster.job.join()
            }
        } catch (e: Exception) {
            logger.error("Error on closing managed cluster", e)
        }
    }

    fun isClusterStarted(): Boolean = runningCluster != null
}
