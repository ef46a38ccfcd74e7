/*
 * Runs a rolling restart end to end on one own broker. The stop and start commands go over SSH to
 * a LoopbackSshServer whose commands stop and start that broker inside this JVM, and the broker's
 * metrics are read through a JMX connector on this JVM's platform MBean server. The fragment must
 * first finish its under-replicated partitions check; after START it must complete with the broker
 * marked Restarted and the commands run as stop, then start.
 */
package io.alrelin.brokers

import io.alrelin.controllers.KafkaAdminController
import io.alrelin.metrics.MetricsConfigJson
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.rollingrestart.Restarted
import io.alrelin.rollingrestart.RollingRestartConfig
import io.alrelin.rollingrestart.RollingRestartFragment
import io.alrelin.ssh.SSHConfiguration
import io.alrelin.ssh.SSHPassword
import io.alrelin.testing.onFx
import org.junit.jupiter.api.Test
import tornadofx.find
import java.lang.management.ManagementFactory
import java.rmi.registry.LocateRegistry
import javax.json.Json
import javax.management.remote.JMXConnectorServerFactory
import javax.management.remote.JMXServiceURL
import kotlin.test.assertEquals

class RollingRestartTest {

    @Test
    fun `the rolling restart stops and starts the broker over SSH and waits for it to be stable`() {
        val broker = OwnBroker(authorizer = false)
        // Records the order in which the SSH commands ran.
        val restarts = mutableListOf<String>()
        val ssh = LoopbackSshServer("kafka", "pw", mapOf(
            "kafka-stop" to { broker.stop(); restarts += "stopped"; "stopped" },
            "kafka-start" to { broker.start(); restarts += "started"; "started" },
        ))
        // The brokers' metrics through JMX: this JVM's own MBean server, where the broker registers them.
        val jmxPort = freePort()
        // The JMX URL looks the connector up by name in an RMI registry on this port, so the
        // registry must exist before the connector starts.
        LocateRegistry.createRegistry(jmxPort)
        val jmx = JMXConnectorServerFactory.newJMXConnectorServer(
            JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:$jmxPort/jmxrmi"), null, ManagementFactory.getPlatformMBeanServer()
        ).apply { start() }
        val metrics = MetricsConfigJson().apply {
            // Metrics are enabled and read over JMX on the same port as the connector above.
            updateModel(Json.createObjectBuilder().add("enabled", true).add("method", Json.createObjectBuilder().add("type", "jmx").add("port", jmxPort)).build())
        }
        // One stable iteration at a 1 second interval keeps the wait short; the command names
        // match the keys of the SSH server's map.
        val scope = openCluster(ClusterConfigurationJson(
            clusterName = "restart", bootstrapServers = broker.bootstrapServers, metrics = metrics,
            ssh = SSHConfiguration(enabled = true, password = SSHPassword("pw"), port = ssh.port, user = "kafka"),
            rollingRestart = RollingRestartConfig(stableIterationCount = 1, intervalSeconds = 1, startCommand = "kafka-start", stopCommand = "kafka-stop"),
        ))

        val fragment = onFx { find<RollingRestartFragment>(scope, mapOf(RollingRestartFragment::onClose to {})) }
        // START is pressed only after the under-replicated partitions check is done.
        eventually { fragment.urpChecked.value.takeIf { it } }
        onFx { buttons(fragment.root).single { it.text == "START" }.fire() }

        // Stopping, restarting and checking stability can take longer than the default 30 seconds.
        eventually(90) { fragment.completed.value.takeIf { it } }
        assertEquals(listOf(Restarted), onFx { fragment.nodes.map { it.status } })
        assertEquals(listOf("stopped", "started"), restarts)
        // Fails with an exception unless the restarted broker answers again.
        broker.admin().use { it.describeCluster().nodes().get() }

        // The rolling restart is stopped and the scope cleaned before the JMX and SSH servers
        // close.
        onFx { fragment.stopRollingRestart() }
        find<KafkaAdminController>(scope).clean()
        jmx.stop()
        ssh.close()
    }
}
