/*
 * Performs a rolling restart of Kafka brokers over SSH, one node at a time, and reflects each
 * node's progress in JavaFX-observable RestartingNode state. restartAll walks the list in order:
 * each node is stopped, paused for five seconds, started, then held until every node reports zero
 * under-replicated partitions for a configured number of consecutive checks. Those counts come
 * from the property bindings made by bindURP, so the stability check depends on bindURP having
 * run. boostURP requests URP metrics at the health-check interval. Status updates are posted to
 * the JavaFX thread, while SSH calls and waiting run on the IO dispatcher.
 */
package io.alrelin.rollingrestart

import com.xebialabs.overthere.OverthereExecutionOutputHandler
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.interop.asScala
import io.alrelin.interop.none
import io.alrelin.javafx
import io.alrelin.metrics.MetricsController
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.monitoring.metrics.Dimensions
import io.alrelin.monitoring.metrics.KafkaMetrics
import io.alrelin.monitoring.service.StreamOptions
import io.alrelin.ssh.SSHController
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext
import tornadofx.Controller

class RollingRestartController : Controller() {

    private val kafkaAdminController by inject<KafkaAdminController>()
    private val ssh by inject<SSHController>()
    private val metricsController by inject<MetricsController>()

    /**
     * Read once when the controller is created, so selecting another cluster later does not change
     * it. The cast throws if the selected value is not a ClusterConfigurationJson.
     */
    private val clusterConfiguration = kafkaAdminController.selectedClusterProperty.value as ClusterConfigurationJson

    fun bindBrokersVersion(nodes: List<RestartingNode>) {
        nodes.forEach {
            bindBrokerVersion(it)
        }
    }

    fun bindBrokerVersion(node: RestartingNode) {
        // A one-time read, not a binding. It falls back to "?" while no version value is
        // available.
        node.version = metricsController.brokerMetrics.version(node.node.host).value ?: "?"
    }

    fun bindURP(nodes: List<RestartingNode>) {
        nodes.forEach {
            it.underReplicatedPartitionsProperty.bind(metricsController.brokerMetrics.urp(it.node.host))
        }
    }

    suspend fun boostURP(nodes: List<RestartingNode>) {
        log.info("Boosting URP refresh")
        // The interval is given in seconds, so 10 becomes 10000 ms.
        val opt = StreamOptions(Duration.ofMillis(clusterConfiguration.rollingRestart.healthCheckIntervalSecond * 1000L), none(), none())
        // The empty collect keeps the boosted stream running, suspending until the flow completes
        // or the calling coroutine is cancelled.
        metricsController.boost( listOf(KafkaMetrics.Urp(Dimensions.UrpDimensions(nodes.map {it.node.host }.asScala() ))), opt)
            .flowOn(Dispatchers.IO)
            .collect { }
    }

    suspend fun restartAll(nodes: List<RestartingNode>, outputHandler: OverthereExecutionOutputHandler) {
        // Strictly sequential: each restartNode suspends until its node ends as Restarted or
        // Failed. A failure does not stop the loop, so later nodes are still restarted.
        nodes.forEach { restartNode(it, nodes, outputHandler) }
    }

    private suspend fun restartNode(node: RestartingNode, allNodes: List<RestartingNode>, outputHandler: OverthereExecutionOutputHandler) = withContext(Dispatchers.IO) {
        val sudo = if (clusterConfiguration.rollingRestart.sudo) "sudo " else ""

        javafx {
            node.isWorking = true
            node.status = Stopping
        }

        outputHandler.handleLine("#")
        outputHandler.handleLine("# Executing on: ${node.node.host}")
        outputHandler.handleLine("#")
        outputHandler.handleLine("# Executing: $sudo${clusterConfiguration.rollingRestart.stopCommand}")
        val stopExitCode = ssh.execute(node.node.host, clusterConfiguration.ssh, "$sudo${clusterConfiguration.rollingRestart.stopCommand}", outputHandler)
        outputHandler.handleLine("# Exit Code: $stopExitCode")

        // A nonzero exit marks the node Failed and skips both the start command and the stability
        // wait.
        if (stopExitCode != 0) {
            javafx {
                node.status = Failed
                node.isWorking = false
            }
            return@withContext
        }

        javafx {
            node.status = Stopped
        }

        delay(5000)

        javafx {
            node.status = Starting
        }
        outputHandler.handleLine("# Executing: $sudo${clusterConfiguration.rollingRestart.startCommand}")
        val startExitCode = ssh.execute(node.node.host, clusterConfiguration.ssh, "$sudo${clusterConfiguration.rollingRestart.startCommand}", outputHandler)
        outputHandler.handleLine("# Exit Code: $startExitCode")

        if (startExitCode != 0) {
            javafx {
                node.status = Failed
                node.isWorking = false
            }
            return@withContext
        }

        val iterationCount = clusterConfiguration.rollingRestart.stableIterationCount
        javafx {
            node.status = Stable(0, iterationCount)
        }

        // Wait until the cluster has had no under-replicated partitions for enough consecutive checks
        var stableIterations = 0
        // The flag alternates passes between checking and sleeping, so the first check runs
        // immediately and later checks are one health-check interval apart. With iterationCount 3
        // and a healthy cluster, the sequence is check 1, sleep, check 2, sleep, check 3, then
        // exit. Any unstable check resets the count to 0.
        var delayNext = false
        while (stableIterations < iterationCount) {
            if ( delayNext) {
                delay(clusterConfiguration.rollingRestart.healthCheckIntervalSecond.toLong() * 1000)
                delayNext = false
                continue
            }
            if (isClusterStable(allNodes)) {
                stableIterations += 1
            } else {
                stableIterations = 0
            }
            withContext(Dispatchers.JavaFx) {
                node.status = Stable(stableIterations, iterationCount)
            }
            delayNext = true
        }

        javafx {
            node.status = Restarted
            node.isWorking = false
        }
    }

    /**
     * Every node, including the one just restarted, must report zero URP. An empty list counts as
     * stable.
     */
    private fun isClusterStable(allNodes: List<RestartingNode>) =
            allNodes.all { it.underReplicatedPartitions == 0 }

}
