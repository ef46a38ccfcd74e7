/*
 * Drives the cluster dashboard's info blocks against local Kafka brokers and checks the values
 * they show. Each test makes its cluster state first, then opens the cluster through open, which
 * grants features and selects the cluster. It then reads block values on the FX thread and polls
 * them with waitFor until they settle, since the blocks fill in asynchronously. Metrics tests
 * expose this JVM's own MBeans through a loopback JMX connector or a Jolokia agent. Each test ends
 * by cleaning the scope's KafkaAdminController.
 */
package io.alrelin.metrics

import io.alrelin.common.scala.features.ClustersBrokersLimit
import io.alrelin.common.scala.features.ClustersConnect
import io.alrelin.common.scala.features.ClustersConnectivityPlain
import io.alrelin.common.scala.features.Feature
import io.alrelin.common.scala.features.FeatureGrant
import io.alrelin.common.scala.features.FeatureManager
import io.alrelin.common.scala.features.FeatureState
import io.alrelin.common.scala.features.Monitoring
import io.alrelin.common.scala.features.MonitoringJmx
import io.alrelin.common.scala.features.MonitoringJolokia
import io.alrelin.brokers.BrokersView
import io.alrelin.brokers.OwnBroker
import io.alrelin.interop.asScala
import kafka.zk.AdminZkClient
import kafka.zk.KafkaZkClient
import org.apache.kafka.common.utils.Time
import org.apache.zookeeper.client.ZKClientConfig
import java.util.Properties
import org.apache.kafka.clients.consumer.OffsetAndMetadata
import org.apache.kafka.clients.producer.KafkaProducer
import org.apache.kafka.clients.producer.ProducerRecord
import org.apache.kafka.common.TopicPartition
import org.apache.kafka.common.acl.AccessControlEntry
import org.apache.kafka.common.acl.AclBinding
import org.apache.kafka.common.acl.AclOperation
import org.apache.kafka.common.acl.AclPermissionType
import org.apache.kafka.common.resource.PatternType
import org.apache.kafka.common.resource.ResourcePattern
import org.apache.kafka.common.resource.ResourceType
import org.apache.kafka.common.serialization.StringSerializer
import io.alrelin.controllers.InfoBlocksController
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.feature.Limit.Unlimited
import io.alrelin.kafka.models.ClusterId
import io.alrelin.metrics.jmx.JmxConfigJson
import io.alrelin.metrics.jolokia.JolokiaConfigJson
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.monitoring.service.instant.jmx.JmxConfig
import io.alrelin.monitoring.service.instant.jmx.JmxConfigAuth
import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfig
import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfigNoAuth
import io.alrelin.monitoring.service.instant.jolokia.JolokiaProtocol
import io.alrelin.security.CertificateConfig
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.grantForTest
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.views.components.InfoBlock
import javafx.beans.property.SimpleStringProperty
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.apache.kafka.clients.admin.AdminClient
import org.apache.kafka.clients.admin.NewTopic
import org.apache.kafka.common.utils.AppInfoParser
import org.jolokia.jvmagent.JvmAgent
import org.junit.jupiter.api.Test
import scala.Option
import tornadofx.Scope
import tornadofx.find
import java.lang.management.ManagementFactory
import java.net.InetAddress
import java.net.ServerSocket
import java.rmi.registry.LocateRegistry
import java.rmi.server.RMIServerSocketFactory
import java.util.UUID
import javax.management.remote.JMXConnectorServerFactory
import javax.management.remote.JMXServiceURL
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue

class ClusterDashboardTest {
    /**
     * Asks the brokers for their cluster id, used to key the per-cluster FeatureController; the
     * admin client is closed after the single call.
     */
    private fun clusterId(bootstrapServers: String) = AdminClient.create(mapOf<String, Any>("bootstrap.servers" to bootstrapServers)).use { it.describeCluster().clusterId().get() }

    /** Selects the local cluster as the program does, behind the test's own grants; gives the main view's scope. */
    private fun open(cluster: ClusterConfigurationJson, vararg features: Feature): Scope {
        // The grants hold every listed feature as active, plus a broker limit of 1, enough for the
        // single local broker.
        startProgram()
        val scope = Scope()
        val grants = FeatureManager((listOf(ClustersConnectivityPlain, ClustersConnect) + features).associate { it.key to FeatureGrant(FeatureState.ACTIVE) } +
            (ClustersBrokersLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = 1)))
        // Two controllers get the grants: the scope's default one and one keyed by the cluster's
        // id. The id is fetched once more from the brokers for each call.
        listOf(onFx { find<FeatureController>(scope) }, onFx { find<FeatureController>(scope, FeatureController::clusterId to ClusterId(clusterId(cluster.bootstrapServers))) }).forEach {
            // The controller's own first answer (none without a signed-in user) must come first, or it would replace the grants.
            runBlocking { withTimeout(30000) { (FeatureController::class.java.getDeclaredField("currentJob").apply { isAccessible = true }.get(it) as Job).join() } }
            it.grantForTest(grants)
        }
        val controller = onFx { find<KafkaAdminController>(scope) }
        // Selecting the cluster must succeed; a Left result fails the test with its text as the
        // message.
        val topics = runBlocking { controller.selectCluster(cluster, CertificateConfig(), SimpleStringProperty(), scope) }
        assertTrue(topics.isRight(), topics.toString())
        return scope
    }

    /**
     * Reads a block's current value on the FX thread; a name with no matching block throws from
     * first rather than returning null.
     */
    private fun List<InfoBlock>.value(name: String): String? = onFx { first { it.metricName == name }.metricValue.value }

    private fun waitFor(what: String, check: () -> Boolean) {
        // Polls up to 300 times, sleeping 100 ms only after a failed check, so a condition gets
        // about 30 seconds. any stops at the first true check.
        assertTrue((1..300).any { check() || run { Thread.sleep(100); false } }, what)
    }

    /** The broker dashboard with metrics: version from the broker's own MBeans, uptime and throughput filled. */
    private fun assertMetricsShown(scope: Scope) {
        val infoBlocks = onFx { find<InfoBlocksController>(scope) }
        // Metrics are expected to be enabled only when the grants and a reachable connection allow
        // it; see the last test for both negative cases.
        assertTrue(infoBlocks.metricsController.enabled.value)
        val blocks = runBlocking { infoBlocks.getBrokersInfo(infoBlocks) }
        waitFor("uptime from the metrics") { blocks.value("Uptime").let { it != null && it != "?" } }
        // The test JVM's broker started minutes ago at most.
        assertTrue(blocks.value("Uptime")!!.matches(Regex("just now|one minute ago|\\d+ minutes ago")), blocks.value("Uptime"))
        // With metrics, the version has to match the client library's full version exactly, unlike
        // the prefix match used without metrics.
        waitFor("version from the metrics") { blocks.value("Version") == AppInfoParser.getVersion() }
        assertTrue(blocks.value("Throughput")!!.isNotEmpty())
    }

    @Test
    fun `the dashboard counts the cluster's brokers, topics and partitions`() {
        // A random suffix keeps the topic apart from others on the shared local cluster. Its 3
        // partitions make the partition count at least 3.
        val topic = "dashboard-" + UUID.randomUUID()
        AdminClient.create(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers)).use {
            it.createTopics(listOf(NewTopic(topic, 3, 1.toShort()))).all().get()
        }
        // Only the base grants are given, without Monitoring, so this dashboard runs without
        // metrics.
        val scope = open(ClusterConfigurationJson(clusterName = "dashboard", bootstrapServers = LocalKafka.bootstrapServers))
        val infoBlocks = onFx { find<InfoBlocksController>(scope) }

        val brokers = runBlocking { infoBlocks.getBrokersInfo(infoBlocks) }
        val topics = runBlocking { infoBlocks.getTopicsInfo(infoBlocks, Unlimited) }

        waitFor("one broker") { brokers.value("Brokers") == "1" }
        waitFor("the controller") { brokers.value("Controller") == "Yes" }
        // Without metrics: the brokers' inter-broker protocol version.
        waitFor("the version") { brokers.value("Version").let { it != null && it != "n/a" && AppInfoParser.getVersion().startsWith(it) } }
        // Without metrics, no Uptime block is built at all.
        assertTrue(brokers.none { it.metricName == "Uptime" })
        // At least 3, not exactly 3, because other topics may already exist on the shared cluster.
        waitFor("partitions counted") { (topics.value("Partitions")?.toIntOrNull() ?: 0) >= 3 }
        assertNotEquals(null, topics.value("Topics"))
        onFx { find<KafkaAdminController>(scope) }.clean()
    }

    @Test
    fun `the dashboard counts under-replicated partitions, consumer groups and ACLs, and no connectors, ksqlDB or streams`() {
        // A separate broker with an authorizer, so ACLs can be created and the ACL block reports
        // it enabled.
        val broker = OwnBroker(authorizer = true)
        val topic = "troubled-" + UUID.randomUUID()
        // A replica on a broker that never joined (id 5), written as the controller reads it: the partition is
        // under-replicated. (No broker is stopped: in-JVM brokers share their MBeans.)
        val zk = KafkaZkClient.apply("${LocalKafka.zookeeperConnect}/${broker.chroot}", false, 10_000, 10_000, 10, Time.SYSTEM, "dashboard", ZKClientConfig(), "alrelin.test", "Dashboard", false)
        try {
            // Partition 0 gets replicas 0 and 5; with only broker 0 alive, one replica stays out
            // of sync.
            AdminZkClient(zk).createTopicWithAssignment(topic, Properties(), mapOf<Any, scala.collection.Seq<Any>>(0 to listOf<Any>(0, 5).asScala()).asScala(), true, false)
        } finally {
            zk.close()
        }
        broker.admin().use { admin ->
            admin.createAcls(listOf(AclBinding(ResourcePattern(ResourceType.TOPIC, topic, PatternType.LITERAL), AccessControlEntry("User:alice", "*", AclOperation.READ, AclPermissionType.ALLOW)))).all().get()
            // Committing offsets for a new group id creates a group with no members, which the
            // dashboard should count as empty, not active.
            admin.alterConsumerGroupOffsets("idle-" + UUID.randomUUID(), mapOf(TopicPartition(topic, 0) to OffsetAndMetadata(0))).all().get()
        }
        val scope = open(ClusterConfigurationJson(clusterName = "dashboard-blocks", bootstrapServers = broker.bootstrapServers))
        val infoBlocks = onFx { find<InfoBlocksController>(scope) }

        val topics = runBlocking { infoBlocks.getTopicsInfo(infoBlocks, Unlimited) }
        val consumers = runBlocking { infoBlocks.getConsumersInfo(infoBlocks, Unlimited) }
        val acls = runBlocking { infoBlocks.getAclsInfo(infoBlocks) }
        val connectors = runBlocking { infoBlocks.getConnectorsInfo(infoBlocks, Unlimited) }
        val ksqlDb = onFx { infoBlocks.getKsqlDbInfo(Unlimited, Unlimited) }
        val streams = onFx { infoBlocks.getKafkaStreamsInfo(Unlimited) }

        waitFor("one under-replicated partition") { topics.value("URP") == "1" }
        waitFor("one empty consumer group") { consumers.value("Empty") == "1" && consumers.value("Active") == "0" }
        waitFor("the authorizer") { acls.value("Enabled") == "Yes" }
        // Compared as one list so that all four counts must agree in the same poll.
        waitFor("one ACL") { listOf("ACLs", "Users", "Topics", "Consumer Groups").map { acls.value(it) } == listOf("1", "1", "1", "0") }
        waitFor("no Connect instance") { connectors.value("Instances") == "0" }
        waitFor("no ksqlDB instance") { ksqlDb.value("Instances") == "0" }
        waitFor("no streams app") { streams.value("Apps") == "0" }
        infoBlocks.cancel() // ends the ksqlDB block's polling loop, which would outlive the test
        onFx { find<KafkaAdminController>(scope) }.clean()
    }

    @Test
    fun `broker metrics are read through JMX on loopback`() {
        // RMI stubs carry this host name, so the client connects back on loopback.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1")
        // Binds every RMI server socket to the loopback address only, with a backlog of 50.
        val loopback = RMIServerSocketFactory { port -> ServerSocket(port, 50, InetAddress.getLoopbackAddress()) }
        // Binding port 0 picks a free port; the socket is closed at once so the registry can take
        // that port.
        val port = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { it.localPort }
        LocateRegistry.createRegistry(port, null, loopback)
        // Serves the platform MBean server, which holds the in-JVM broker's MBeans, through the
        // registry entry named jmxrmi.
        val server = JMXConnectorServerFactory.newJMXConnectorServer(
            JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:$port/jmxrmi"),
            mapOf("jmx.remote.rmi.server.socket.factory" to loopback),
            ManagementFactory.getPlatformMBeanServer(),
        ).apply { start() }
        try {
            // Points at the connector's port with no authentication.
            val jmx = JmxConfig(port, JmxConfigAuth.JmxConfigNoAuth(), false, Option.empty(), Option.empty(), Option.empty(), Option.empty())
            val metrics = MetricsConfigJson(enabled = true, jmx = JmxConfigJson(jmx), selectedMethod = MetricsConnector.JMX)
            val scope = open(ClusterConfigurationJson(clusterName = "jmx", bootstrapServers = LocalKafka.bootstrapServers, metrics = metrics), Monitoring, MonitoringJmx)
            assertMetricsShown(scope)
            // The brokers list shows each broker's throughput from the metrics.
            KafkaProducer(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers), StringSerializer(), StringSerializer()).use { producer ->
                val topic = "throughput-" + UUID.randomUUID()
                // 50 records of 1000 bytes each give the broker a bytes-in rate above zero for the
                // brokers list to pick up.
                repeat(50) { producer.send(ProducerRecord(topic, "x".repeat(1000))) }
            }
            val brokers = onFx { find<BrokersView>(scope).also { it.load(true) } }
            // Passes only when exactly one broker node is listed and its metrics report bytes in;
            // otherwise the value falls back to 0.0 and the poll continues.
            waitFor("the broker's bytes in") { onFx { brokers.nodes.singleOrNull()?.metrics?.bytesIn ?: 0.0 } > 0.0 }
            onFx { find<KafkaAdminController>(scope) }.clean()
        } finally {
            // Stopped in finally so a failed assertion does not leave the connector serving.
            server.stop()
        }
    }

    @Test
    fun `broker metrics are read through the Jolokia JVM agent`() {
        val port = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { it.localPort }
        // Starts a Jolokia HTTP agent inside this JVM on the free loopback port, so it reads the
        // same in-JVM broker MBeans.
        JvmAgent.agentmain("host=127.0.0.1,port=$port,discoveryEnabled=false", null)
        // Plain HTTP to that port under the jolokia/ path, without authentication.
        val jolokia = JolokiaConfig(JolokiaProtocol.Http, port, "jolokia/", JolokiaConfigNoAuth())
        val metrics = MetricsConfigJson(enabled = true, jolokia = JolokiaConfigJson(jolokia), selectedMethod = MetricsConnector.Jolokia)
        val scope = open(ClusterConfigurationJson(clusterName = "jolokia", bootstrapServers = LocalKafka.bootstrapServers, metrics = metrics), Monitoring, MonitoringJolokia)
        assertMetricsShown(scope)
        onFx { find<KafkaAdminController>(scope) }.clean()
    }

    @Test
    fun `without the monitoring grant, or with metrics unreachable, the dashboard has no metrics`() {
        // A free port on which nothing listens, so any JMX connection to it fails.
        val port = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { it.localPort }
        val jmx = JmxConfig(port, JmxConfigAuth.JmxConfigNoAuth(), false, Option.empty(), Option.empty(), Option.empty(), Option.empty())
        val metrics = MetricsConfigJson(enabled = true, jmx = JmxConfigJson(jmx), selectedMethod = MetricsConnector.JMX)
        val cluster = ClusterConfigurationJson(clusterName = "nojmx", bootstrapServers = LocalKafka.bootstrapServers, metrics = metrics)

        // First pass: Monitoring without MonitoringJmx. Second pass: both grants, but the port
        // cannot be reached. Each pass must leave metrics disabled.
        for (features in listOf(arrayOf<Feature>(Monitoring), arrayOf(Monitoring, MonitoringJmx))) {
            val scope = open(cluster, *features)
            val infoBlocks = onFx { find<InfoBlocksController>(scope) }
            assertEquals(false, infoBlocks.metricsController.enabled.value)
            // Disabled metrics means no Uptime block, as in the dashboard test without monitoring.
            assertTrue(runBlocking { infoBlocks.getBrokersInfo(infoBlocks) }.none { it.metricName == "Uptime" })
            onFx { find<KafkaAdminController>(scope) }.clean()
        }
    }
}
