/*
 * Helpers for client tests against the shared local broker. connect starts the program and gives a
 * fresh scope fixed grants in two FeatureControllers: the scope's own and the one keyed by the
 * broker's cluster id. It then selects the cluster and, once the topic permissions have loaded,
 * replaces the topic grants with the same set. newTopic, produce and readBack use plain Kafka
 * clients on the broker, outside the program, to set up and check data. waitFor polls a condition
 * on the FX thread, and windowTexts gives the dialog texts it shows when a wait times out.
 */
package io.alrelin.consumer

import io.alrelin.common.scala.features.ClustersBrokersLimit
import io.alrelin.common.scala.features.ClustersConnect
import io.alrelin.common.scala.features.ClustersConnectivityPlain
import io.alrelin.common.scala.features.Consumers
import io.alrelin.common.scala.features.FeatureGrant
import io.alrelin.common.scala.features.FeatureManager
import io.alrelin.common.scala.features.FeatureState
import io.alrelin.common.scala.features.Producers
import io.alrelin.common.scala.features.ProducersModeAutomatic
import io.alrelin.common.scala.features.ProducersRandom
import io.alrelin.common.scala.features.ProducersTemplatesLimit
import io.alrelin.common.scala.features.TopicFeatureManager
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.kafka.models.ClusterId
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.security.CertificateConfig
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.grantForTest
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import javafx.beans.property.Property
import javafx.beans.property.SimpleStringProperty
import javafx.scene.Node
import javafx.scene.control.Labeled
import kotlinx.coroutines.runBlocking
import org.apache.kafka.clients.admin.AdminClient
import org.apache.kafka.clients.admin.NewTopic
import org.apache.kafka.clients.consumer.ConsumerRecord
import org.apache.kafka.clients.consumer.KafkaConsumer
import org.apache.kafka.clients.producer.KafkaProducer
import org.apache.kafka.clients.producer.ProducerRecord
import org.apache.kafka.common.TopicPartition
import org.apache.kafka.common.serialization.ByteArrayDeserializer
import org.apache.kafka.common.serialization.StringSerializer
import tornadofx.Scope
import tornadofx.find
import tornadofx.uiComponent
import java.time.Duration
import java.util.UUID
import kotlin.test.assertTrue
import kotlin.test.fail

/** A scope whose KafkaAdminController is connected to the local broker, behind the test's own grants. */
class Connected(val scope: Scope, val controller: KafkaAdminController, val cluster: ClusterConfigurationJson)

/**
 * The default cluster gets a random name, so each call connects a configuration no earlier test
 * has used.
 */
fun connect(cluster: ClusterConfigurationJson = ClusterConfigurationJson(clusterName = "clients-" + UUID.randomUUID(), bootstrapServers = LocalKafka.bootstrapServers)): Connected {
    /**
     * The program runs before any component is looked up, and a new Scope keeps this test's
     * controllers apart from those of other tests.
     */
    startProgram()
    val scope = Scope()
    val controller = onFx { find<KafkaAdminController>(scope) }
    val features = listOf(ClustersConnectivityPlain, ClustersConnect, Producers, Consumers, ProducersModeAutomatic, ProducersRandom)
    /**
     * Six features are granted as ACTIVE, plus two limits: 1 for ClustersBrokersLimit and 10 for
     * ProducersTemplatesLimit.
     */
    val grants = FeatureManager(features.associate { it.key to FeatureGrant(FeatureState.ACTIVE) } +
        (ClustersBrokersLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = 1)) + (ProducersTemplatesLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = 10)))
    /**
     * The broker's own cluster id is read with an admin client, so the FeatureController keyed by
     * that id can be found in the scope.
     */
    val clusterId = AdminClient.create(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers)).use { it.describeCluster().clusterId().get() }
    /**
     * Two controllers get the same grants: the scope's plain one and the one found with the
     * clusterId parameter.
     */
    val featureControllers = listOf(onFx { find<FeatureController>(scope) }, onFx { find<FeatureController>(scope, FeatureController::clusterId to ClusterId(clusterId)) })
    featureControllers.forEach { it.grantForTest(grants) }
    /**
     * selectCluster suspends, so the test blocks on it; its Either result must be a Right, and the
     * assertion message is the result's text.
     */
    val topics = runBlocking { controller.selectCluster(cluster, CertificateConfig(), SimpleStringProperty(), scope) }
    assertTrue(topics.isRight(), topics.toString())
    // The grants on topics, once the connection asked for them
    featureControllers.forEach { features ->
        runBlocking { features.awaitTopicPermissionsLoaded() }
        // topicFeatureManager is not reachable from outside the class, so its property is set
        // through reflection, on the FX thread.
        val field = FeatureController::class.java.getDeclaredField("topicFeatureManager").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        onFx { (field.get(features) as Property<TopicFeatureManager?>).value = TopicFeatureManager(grants, emptyMap()) }
    }
    /**
     * selectedCluster is read after a successful selectCluster, so the non-null assertion relies
     * on the Right checked above.
     */
    return Connected(scope, controller, controller.selectedCluster!!)
}

/**
 * Topic names carry a random UUID, so topics from different tests never clash; there is one
 * replica.
 */
fun newTopic(partitions: Int = 1): String {
    val name = "t8-" + UUID.randomUUID()
    AdminClient.create(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers)).use {
        // all().get() blocks until the broker has created the topic, so callers can write to it at
        // once.
        it.createTopics(listOf(NewTopic(name, partitions, 1.toShort()))).all().get()
    }
    return name
}

/**
 * Each send is waited on with get(), so the records are on the broker, in the order given, when
 * this returns; keys and values may be null.
 */
fun produce(topic: String, vararg keyValues: Pair<String?, String?>) {
    KafkaProducer(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers), StringSerializer(), StringSerializer()).use { producer ->
        keyValues.forEach { (k, v) -> producer.send(ProducerRecord(topic, k, v)).get() }
    }
}

/** Every record of the topic, read back from the broker. */
fun readBack(topic: String, atLeast: Int): List<ConsumerRecord<ByteArray, ByteArray>> {
    // The consumer uses assign and has no group id, so it commits nothing and does not depend on
    // any group's offsets.
    KafkaConsumer(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers), ByteArrayDeserializer(), ByteArrayDeserializer()).use { consumer ->
        val partitions = consumer.partitionsFor(topic).map { TopicPartition(topic, it.partition()) }
        consumer.assign(partitions)
        consumer.seekToBeginning(partitions)
        val records = mutableListOf<ConsumerRecord<ByteArray, ByteArray>>()
        val deadline = System.currentTimeMillis() + 30_000
        // Polling stops at atLeast records or after 30 seconds; a timeout returns what was read,
        // without failing.
        while (records.size < atLeast && System.currentTimeMillis() < deadline) records += consumer.poll(Duration.ofMillis(200))
        // One last 500 ms poll also picks up records beyond atLeast: with atLeast = 3 and 5
        // records on the topic, all 5 come back.
        records += consumer.poll(Duration.ofMillis(500))
        return records
    }
}

/** Waits (off the FX thread) until the condition, read on the FX thread, holds. */
fun waitFor(what: String, timeoutMs: Long = 30_000, condition: () -> Boolean) {
    // The condition runs on the FX thread every 100 ms; on timeout the failure message lists what
    // the open dialogs say.
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!onFx(condition)) {
        if (System.currentTimeMillis() > deadline) fail("Timed out waiting for $what; windows say: " + onFx { windowTexts() })
        Thread.sleep(100)
    }
}

/** The labeled node (button, check box...) of the window with this text, as a user sees it. */
inline fun <reified T : Labeled> Node.labeled(text: String): T =
    lookupAll("*").filterIsInstance<T>().firstOrNull { it.text == text && it.isVisible }
        ?: fail("No ${T::class.simpleName} '$text' in ${this}")

/** The texts the open error dialogs show (an error alert tells why a wait failed). */
fun windowTexts(): List<String> = javafx.stage.Window.getWindows().mapNotNull { it.scene?.root }
    .filter { it is javafx.scene.control.DialogPane || it.uiComponent<io.alrelin.views.ErrorMessageDialog>() != null }
    .flatMap { root -> root.lookupAll("*").mapNotNull { (it as? javafx.scene.control.Labeled)?.text ?: (it as? javafx.scene.control.TextInputControl)?.text?.take(3000) } }
