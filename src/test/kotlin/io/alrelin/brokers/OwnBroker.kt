package io.alrelin.brokers

import io.alrelin.common.scala.features.FeatureGrant
import io.alrelin.common.scala.features.FeatureManager
import io.alrelin.common.scala.features.FeatureObject
import io.alrelin.common.scala.features.FeatureState
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.kafka.models.ClusterId
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.security.CertificateConfig
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.grantForTest
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import javafx.beans.property.SimpleStringProperty
import kafka.server.KafkaConfig
import kafka.server.KafkaServer
import kotlinx.coroutines.runBlocking
import org.apache.kafka.clients.admin.AdminClient
import org.apache.kafka.common.utils.Time
import tornadofx.Scope
import tornadofx.find
import java.net.ServerSocket
import java.nio.file.Files
import java.util.Properties
import java.util.UUID
import kotlin.test.assertTrue

/**
 * A broker of the test's own, beside the shared one (same ZooKeeper, its own chroot), on a fixed
 * loopback port so that it answers at the same address after [stop] and [start]; with
 * [authorizer] it checks ACLs, the program's (anonymous) user being a super user. Brokers given
 * the same [chroot] (and their own [id]) form one cluster; [config] is added to their settings.
 */
class OwnBroker(authorizer: Boolean, id: Int = 0, val chroot: String = "own-${UUID.randomUUID()}", config: Map<String, String> = emptyMap()) {
    /**
     * The port is fixed once per broker, so the listener and bootstrapServers stay the same across
     * stop and start.
     */
    val port = freePort()
    val bootstrapServers = "127.0.0.1:$port"
    private val server: KafkaServer

    init {
        val dir = Files.createTempDirectory("alrelin-own-broker").toFile()
        val props = Properties().apply {
            put("broker.id", "$id")
            // The chroot keeps this cluster's metadata apart from the shared broker's under the
            // same ZooKeeper; brokers with the same chroot join one cluster.
            put("zookeeper.connect", "${LocalKafka.zookeeperConnect}/$chroot")
            put("listeners", "PLAINTEXT://127.0.0.1:$port")
            put("log.dirs", dir.path)
            // Kafka's default of 3 replicas for the offsets and transaction topics needs three
            // brokers; with 1, a single broker can create them.
            put("offsets.topic.replication.factor", "1")
            put("transaction.state.log.replication.factor", "1")
            put("transaction.state.log.min.isr", "1")
            // A new consumer group rebalances at once instead of waiting out the default delay.
            put("group.initial.rebalance.delay.ms", "0")
            if (authorizer) {
                put("authorizer.class.name", "kafka.security.authorizer.AclAuthorizer")
                // ANONYMOUS is the principal of PLAINTEXT clients, so the program passes every ACL
                // check.
                put("super.users", "User:ANONYMOUS")
                // Resources without ACLs stay open to every principal.
                put("allow.everyone.if.no.acl.found", "true")
            }
            // Added last, so entries of config replace the settings above.
            putAll(config)
        }
        server = KafkaServer(KafkaConfig(props), Time.SYSTEM, scala.Option.empty(), false)
        server.startup()
        // Shuts the broker down and removes its log directory when the JVM exits, whether or not
        // stop was called.
        Runtime.getRuntime().addShutdownHook(Thread { server.shutdown(); dir.deleteRecursively() })
    }

    fun stop() {
        server.shutdown()
        // Waits until the broker is fully down, so start can follow at once.
        server.awaitShutdown()
    }

    fun start() = server.startup()

    fun admin(): AdminClient = AdminClient.create(mapOf<String, Any>("bootstrap.servers" to bootstrapServers))
}

/** The buttons under [node], those of button bars included. */
fun buttons(node: javafx.scene.Parent): List<javafx.scene.control.Button> = node.lookupAll("*")
    .flatMap { if (it is javafx.scene.control.ButtonBar) it.buttons else listOf(it) }
    .filterIsInstance<javafx.scene.control.Button>().distinct()

/**
 * Port 0 lets the OS choose; the socket is closed on return, so the port is only known free at
 * that moment.
 */
fun freePort(): Int = ServerSocket(0).use { it.localPort }

/** Every feature of the plan, granted. */
val allGrants = FeatureManager(FeatureObject::class.sealedSubclasses.mapNotNull { it.objectInstance }.associate { it.key to FeatureGrant(FeatureState.ACTIVE) })

/**
 * Opens [cluster] in a scope of its own as the program does (KafkaAdminController.selectCluster),
 * behind the test's grants; returns the scope.
 */
fun openCluster(cluster: ClusterConfigurationJson): Scope {
    startProgram()
    val scope = Scope()
    val controller = onFx { find<KafkaAdminController>(scope) }
    // Grants for the scope's plain FeatureController.
    onFx { find<FeatureController>(scope) }.grantForTest(allGrants)
    // The cluster id is read from the broker first, because the cluster's own FeatureController is
    // keyed by it.
    val clusterId = AdminClient.create(mapOf<String, Any>("bootstrap.servers" to cluster.bootstrapServers)).use { it.describeCluster().clusterId().get() }
    onFx { find<FeatureController>(scope, FeatureController::clusterId to ClusterId(clusterId)) }.grantForTest(allGrants)
    val topics = runBlocking { controller.selectCluster(cluster, CertificateConfig(), SimpleStringProperty(), scope) }
    // selectCluster gives an Either; a Left fails the test with its content.
    assertTrue(topics.isRight(), topics.toString())
    return scope
}

/** Polls [f] (on the FX thread) until it gives a value, for at most [seconds]. */
fun <T : Any> eventually(seconds: Long = 30, f: () -> T?): T = poll(seconds) {
    try {
        onFx(f)
    } catch (e: java.util.concurrent.TimeoutException) {
        // Tell what holds the FX thread.
        Thread.getAllStackTraces().filterKeys { it.name.startsWith("JavaFX Application") }.values.forEach { trace -> trace.forEach { System.err.println("  at $it") } }
        // Rethrown after the dump, so the timeout still fails the test.
        throw e
    }
}

/** Calls [f] (on this thread) until it gives a value, for at most [seconds]. */
fun <T : Any> poll(seconds: Long = 30, f: () -> T?): T {
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        f()?.let { return it }
        // The check comes after the call, so f is tried at least once, even with seconds = 0.
        if (System.currentTimeMillis() > end) throw AssertionError("Not reached within $seconds s")
        // At 200 ms between tries, 30 s gives about 150 tries.
        Thread.sleep(200)
    }
}
