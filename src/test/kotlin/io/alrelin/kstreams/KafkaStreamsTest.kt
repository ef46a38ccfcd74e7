/*
 * Exercises the Kafka Streams screens against a running word-count application on the local
 * broker. openClusterWithApp creates the topics, starts the application and an HTTP server
 * returning its topology description, and optionally produces records. It then grants the streams
 * features and connects a KafkaAdminController. Each test imports or creates the application
 * through the controller's kafkaStreamsService and checks the views or the reset dialog.
 * Everything started goes onto toClose and is closed in reverse after each test, along with the
 * admin client.
 */
package io.alrelin.kstreams

import arrow.core.right
import com.sun.net.httpserver.HttpServer
import io.alrelin.common.scala.features.ClustersBrokersLimit
import io.alrelin.common.scala.features.ClustersConnect
import io.alrelin.common.scala.features.ClustersConnectivityPlain
import io.alrelin.common.scala.features.FeatureGrant
import io.alrelin.common.scala.features.FeatureManager
import io.alrelin.common.scala.features.FeatureState
import io.alrelin.common.scala.features.Kstreams
import io.alrelin.common.scala.features.KstreamsCreateByurl
import io.alrelin.common.scala.features.KstreamsCreateManual
import io.alrelin.common.scala.features.KstreamsDelete
import io.alrelin.common.scala.features.KstreamsLimit
import io.alrelin.common.scala.features.KstreamsReset
import io.alrelin.clusters.awaitComponent
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.kafka.models.ClusterId
import io.alrelin.kstreams.config.models.KafkaStreamsConfiguration
import io.alrelin.kstreams.config.models.KafkaStreamsTopologyConfiguration
import io.alrelin.kstreams.live.KafkaStreamsInstance
import io.alrelin.kstreams.live.KafkaStreamsInstanceState
import io.alrelin.kstreams.reset.KafkaStreamsResetApplicationDialog
import io.alrelin.metrics.MetricsController
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.security.CertificateConfig
import io.alrelin.streams.StreamsTopology
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.grantForTest
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import javafx.beans.property.SimpleStringProperty
import javafx.scene.Parent
import javafx.scene.control.ButtonBase
import javafx.scene.control.TextInputControl
import kotlinx.coroutines.runBlocking
import org.apache.kafka.clients.admin.AdminClient
import org.apache.kafka.clients.admin.NewTopic
import org.apache.kafka.clients.producer.KafkaProducer
import org.apache.kafka.clients.producer.ProducerRecord
import org.apache.kafka.common.TopicPartition
import org.apache.kafka.common.serialization.Serdes
import org.apache.kafka.common.serialization.StringSerializer
import org.apache.kafka.streams.KafkaStreams
import org.apache.kafka.streams.StreamsBuilder
import org.apache.kafka.streams.kstream.Consumed
import org.apache.kafka.streams.kstream.Materialized
import org.apache.kafka.streams.kstream.Produced
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import tornadofx.Scope
import tornadofx.find
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class KafkaStreamsTest {
    /**
     * The last 8 digits of nanoTime make topic and application names differ between test
     * instances, so leftovers on the shared broker do not collide.
     */
    private val suffix = System.nanoTime().toString().takeLast(8)
    private val appId = "words-app-$suffix"
    private val input = "words-$suffix"
    private val output = "counts-$suffix"
    private val admin = AdminClient.create(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers))
    /**
     * openClusterWithApp fills this in start order: the application, the HTTP server, then the
     * controller. clean closes them in the reverse of that order.
     */
    private val toClose = mutableListOf<AutoCloseable>()
    /**
     * Set by openClusterWithApp. The reset test also closes it itself to stop the application.
     */
    private lateinit var streams: KafkaStreams

    @AfterEach
    fun clean() {
        // Each close runs inside runCatching, so one failure does not stop the rest.
        toClose.reversed().forEach { runCatching { it.close() } }
        admin.close()
    }

    @Test
    fun `a topology imported by URL from the view shows in the detailed view and can be deleted, a dead URL's failure is told`() {
        val (controller, url) = openClusterWithApp()
        val service = controller.kafkaStreamsService
        // Reading root builds the view before its buttons are looked up.
        val view = onFx { find<KafkaStreamsView>(controller.scope).also { it.root } }
        onFx { view.root.buttonNamed("IMPORT TOPOLOGY").fire() }
        val dialog = awaitComponent<KafkaStreamsImportTopologyDialog>()
        // A ServerSocket bound to port 0 and closed at once leaves a local port with nothing
        // listening, so the GET fails with a ConnectException.
        val dead = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/topology"
        onFx {
            dialog.root.field("my.application.id").text = appId
            // Switches the dialog to its URL source, which brings up the URL field found next by
            // its prompt text.
            dialog.root.lookupAll("*").filterIsInstance<ButtonBase>().first { it.text == "From a URL" }.fire()
            dialog.root.field("http://my-kafka-streams:8080/topology").text = dead
        }
        // GET becomes enabled asynchronously after the fields change, so the test waits before
        // firing it.
        awaitTrue { onFx { !dialog.root.buttonNamed("GET").isDisabled } }
        onFx { dialog.root.buttonNamed("GET").fire() }
        awaitTrue { onFx { dialog.root.lookupAll(".text-area").filterIsInstance<TextInputControl>().any { it.text.startsWith("GET $dead failed: ConnectException") } } }

        onFx { dialog.root.field("http://my-kafka-streams:8080/topology").text = url }
        onFx { dialog.root.buttonNamed("GET").fire() }
        // selectKey before groupByKey forces a repartition, which splits the word count into two
        // sub-topologies, so the description names Sub-topology: 1.
        awaitTrue { onFx { dialog.root.lookupAll(".text-area").filterIsInstance<TextInputControl>().any { it.text.contains("Sub-topology: 1") } } }
        awaitTrue { onFx { !dialog.root.buttonNamed("Import").isDisabled } }
        onFx { dialog.root.buttonNamed("Import").fire() }
        awaitTrue { onFx { service.readOnlyList().any { it.applicationId == appId } } }
        val fx = onFx { service.readOnlyList().first { it.applicationId == appId } }

        assertEquals(setOf(input), fx.topicsIn)
        assertEquals(setOf(output), fx.topicsOut)
        // That same repartition is the one counted here, and the count store is named counts in
        // the topology.
        assertEquals(1, fx.repartitionCount.value)
        assertEquals(setOf("counts"), fx.stores.map { it.name }.toSet())
        val details = onFx {
            // The detailed view is built by hand from the controller's scope, and reading root
            // constructs it.
            KafkaStreamsDetailedView(controller, find<MetricsController>(controller.scope), find<FeatureController>(controller.scope), service, fx).also { it.root }
        }
        assertEquals(3, onFx { details.kafkaStreamsFx.topicsForTableViews.size })

        runBlocking { service.remove(fx) }
        assertTrue(onFx { service.readOnlyList().none { it.applicationId == appId } })
    }

    @Test
    fun `the view lists the applications with their state`() {
        val (controller, url) = openClusterWithApp()
        val service = controller.kafkaStreamsService
        // Registers the application by its URL with no state yet, then loads the view with
        // load(true).
        runBlocking { service.create(KafkaStreamsInstance(KafkaStreamsConfiguration(appId, KafkaStreamsTopologyConfiguration.Url(url)), null)) }
        val view = onFx { find<KafkaStreamsView>(controller.scope).also { it.load(true) } }

        awaitTrue { onFx { view.filteredStreams.items.any { it.applicationId == appId } } }
        val fx = onFx { view.filteredStreams.items.first { it.applicationId == appId } }
        // up and topicsIn are filled in after the row appears, so the test waits for both.
        awaitTrue { onFx { fx.up == true && fx.topicsIn == setOf(input) } }
        runBlocking { service.remove(fx) }
    }

    @Test
    fun `resetting an application puts its input back to the beginning and removes its internal topics`() {
        val (controller, url) = openClusterWithApp(produce = 3)
        // Kafka Streams uses the application id as its consumer group id.
        val group = appId
        // Waits up to a minute for the application to commit past all 3 records, which is offset 3
        // on the single input partition.
        awaitTrue(60_000) { committed(group)[TopicPartition(input, 0)] == 3L }
        streams.close() // the application stops
        // The description is read from the still-running HTTP server, and the application is
        // registered with it as a static topology plus an initial state.
        val topology = StreamsTopology.Topology(java.net.URL(url).readText())
        val fx = runBlocking {
            controller.kafkaStreamsService.create(KafkaStreamsInstance(KafkaStreamsConfiguration(appId, KafkaStreamsTopologyConfiguration.Static(topology.rawTopology)),
                KafkaStreamsInstanceState.create(topology.right(), true)))
        }
        // Collects the topics KStreamsHelper.isInternal counts as this application's own. At least
        // one must exist before the reset.
        val internals = admin.listTopics().names().get().filter { KStreamsHelper.isInternal(appId, io.alrelin.kafka.models.KTopic(it)) }
        assertTrue(internals.isNotEmpty())

        val dialog = onFx { KafkaStreamsResetApplicationDialog(controller, controller.kafkaStreamsService, fx).also { it.root } }
        // Steps through five pages of the dialog before the Start button is fired.
        repeat(5) { onFx { dialog.root.buttonNamed("Next").fire() } }
        Thread.sleep(1000) // the dialog lists the topics of the cluster
        onFx { dialog.root.buttonNamed("Start").fire() }

        // The reset counts as finished once two buttons read Close, ignoring case.
        awaitTrue(60_000) { onFx { dialog.root.lookupAll(".button").filterIsInstance<ButtonBase>().count { it.text.equals("Close", ignoreCase = true) } == 2 } }
        // After the reset, the input partition's committed offset is back at 0, and none of the
        // internal topics are left.
        assertEquals(0L, committed(group)[TopicPartition(input, 0)])
        assertTrue(admin.listTopics().names().get().none { it in internals })
        runBlocking { controller.kafkaStreamsService.remove(fx) }
    }

    private fun committed(group: String): Map<TopicPartition, Long> =
        admin.listConsumerGroupOffsets(group).partitionsToOffsetAndMetadata().get().mapValues { it.value.offset() }

    /** Starts the application (counts the words of the input) and the server of its topology, then opens the cluster. */
    private fun openClusterWithApp(produce: Int = 0): Pair<KafkaAdminController, String> {
        // Both topics get one partition and one replica.
        admin.createTopics(listOf(NewTopic(input, 1, 1), NewTopic(output, 1, 1))).all().get()
        val builder = StreamsBuilder()
        // Each word is keyed by itself and counted per key in the store named counts. The counts
        // are written to the output topic as strings.
        builder.stream(input, Consumed.with(Serdes.String(), Serdes.String()))
            .selectKey { _, word -> word }
            .groupByKey()
            .count(Materialized.`as`("counts"))
            .toStream().mapValues { n -> n.toString() }
            .to(output, Produced.with(Serdes.String(), Serdes.String()))
        val topology = builder.build()
        streams = KafkaStreams(topology, java.util.Properties().apply {
            put("application.id", appId)
            put("bootstrap.servers", LocalKafka.bootstrapServers)
            put("default.key.serde", Serdes.String().javaClass.name)
            put("default.value.serde", Serdes.String().javaClass.name)
            put("state.dir", Files.createTempDirectory("streams").toString())
            // Committing every 100 ms lets the reset test see the committed offsets soon after the
            // records arrive.
            put("commit.interval.ms", "100")
            // The application's internal topics get one replica each.
            put("replication.factor", "1")
            put("session.timeout.ms", "6000") // the group empties soon after the application stops
            put("heartbeat.interval.ms", "1000")
        })
        streams.start()
        // Closing also removes the local state directory through cleanUp.
        toClose += AutoCloseable { streams.close(); streams.cleanUp() }
        // Port 0 takes a free port. The handler sends the topology description in full, with its
        // byte length as the response length.
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/topology") { ex ->
            val bytes = topology.describe().toString().toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        http.start()
        toClose += AutoCloseable { http.stop(0) }
        // Records have no key and the values w0, w1 and so on. Each send is awaited before the
        // next.
        if (produce > 0) KafkaProducer(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers), StringSerializer(), StringSerializer()).use { p ->
            repeat(produce) { p.send(ProducerRecord(input, null, "w$it")).get() }
        }

        startProgram()
        val cluster = ClusterConfigurationJson(clusterName = "streams-$suffix", bootstrapServers = LocalKafka.bootstrapServers).apply {
            // The streams config of this cluster refreshes topologies every 1000 ms.
            kafkaStreamsConfig.refreshTopologyIntervalMs = 1000
        }
        val scope = Scope()
        val controller = onFx { find<KafkaAdminController>(scope) }
        // The features needed to connect and to import, create, delete and reset streams
        // applications, with a limit of one broker and 100 applications.
        val grants = FeatureManager(
            listOf(ClustersConnectivityPlain, ClustersConnect, Kstreams, KstreamsCreateByurl, KstreamsCreateManual, KstreamsDelete, KstreamsReset)
                .associate { it.key to FeatureGrant(FeatureState.ACTIVE) } +
                (ClustersBrokersLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = 1)) +
                (KstreamsLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = 100))
        )
        onFx { find<FeatureController>(scope) }.grantForTest(grants)
        val clusterId = admin.describeCluster().clusterId().get()
        // The same grants are registered on the FeatureController keyed by the broker's cluster
        // id.
        onFx { find<FeatureController>(scope, FeatureController::clusterId to ClusterId(clusterId)) }.grantForTest(grants)
        val topics = runBlocking { controller.selectCluster(cluster, CertificateConfig(), SimpleStringProperty(), scope) }
        assertTrue(topics.isRight(), topics.toString())
        toClose += AutoCloseable { controller.clean() }
        // The returned URL carries the port the HTTP server actually bound.
        return controller to "http://127.0.0.1:${http.address.port}/topology"
    }

    /**
     * Returns the first text input whose prompt text matches. first throws NoSuchElementException
     * when there is none.
     */
    private fun Parent.field(prompt: String): TextInputControl =
        lookupAll(".text-input").filterIsInstance<TextInputControl>().first { it.promptText == prompt }

    /**
     * Matches the button text ignoring case, so labels such as GET and Import are found whatever
     * case they are shown in.
     */
    private fun Parent.buttonNamed(text: String): ButtonBase =
        lookupAll(".button").filterIsInstance<ButtonBase>().first { it.text.equals(text, ignoreCase = true) }

    /**
     * The condition is checked at least once, then every 200 ms. An AssertionError is thrown once
     * the timeout, 30 seconds by default, has passed.
     */
    private fun awaitTrue(timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("not true after $timeoutMs ms")
            Thread.sleep(200)
        }
    }
}
