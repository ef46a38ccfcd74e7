package io.alrelin.topics

import io.alrelin.common.scala.features.*
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.kafka.models.ClusterId
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.models.ClustersModel
import io.alrelin.security.CertificateConfig
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.grantForTest
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.views.CloseCluster
import io.alrelin.views.MainView
import io.alrelin.views.welcome.WelcomeScreenView
import javafx.beans.property.Property
import javafx.beans.property.SimpleStringProperty
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.Scene
import javafx.scene.control.ButtonBase
import javafx.scene.control.ButtonType
import javafx.scene.control.DialogPane
import javafx.stage.Stage
import javafx.stage.Window
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.apache.kafka.clients.admin.AdminClient
import org.apache.kafka.clients.admin.NewTopic
import org.apache.kafka.clients.producer.KafkaProducer
import org.apache.kafka.clients.producer.ProducerRecord
import org.apache.kafka.common.serialization.StringSerializer
import tornadofx.Scope
import tornadofx.UIComponent
import tornadofx.find
import java.util.UUID
import java.util.Properties
import java.nio.file.Files
import kafka.server.KafkaConfig
import kafka.server.KafkaServer
import org.apache.kafka.common.network.ListenerName
import org.apache.kafka.common.utils.Time
import kotlin.reflect.KProperty

/** The plan's grants of the topics and consumer groups jobs (and [more]), as a licence answer would carry them, for [brokers] brokers; [restricted] ones are hidden. */
internal fun plan(brokers: Int, vararg more: Feature, restricted: List<Feature> = emptyList()) = FeatureManager(
    listOf<Feature>(
        ClustersConnectivityPlain, ClustersConnect, Topics, TopicsActivityRead, TopicsConfigRead, TopicsConfigUpdate,
        TopicsConsumersRead, TopicsCountRead, TopicsCreate, TopicsDelete, TopicsLeaderElection, TopicsLimit,
        TopicsPartitionsCleanup, TopicsPartitionsUpdate, TopicsReassignment, TopicsReplicationfactorUpdate, TopicsSizeRead,
        TopicsSmartgroups, Consumergroups, ConsumergroupsCreate, ConsumergroupsDelete, ConsumergroupsLimit,
        ConsumergroupsMembersRemove, ConsumergroupsOffsetsRemovetopics, ConsumergroupsOffsetsStrategiesCurrentoffsetminusx,
        ConsumergroupsOffsetsStrategiesEarliest, ConsumergroupsOffsetsStrategiesLatest, ConsumergroupsOffsetsStrategiesLatestminusx,
        ConsumergroupsOffsetsStrategiesNowminusduration, ConsumergroupsOffsetsStrategiesOffset, ConsumergroupsOffsetsStrategiesTime,
        ConsumergroupsOffsetsUpdate,
    ).plus(more).associate { it.key to FeatureGrant(FeatureState.ACTIVE) } + (ClustersBrokersLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = brokers)) +
        restricted.associate { it.key to FeatureGrant(FeatureState.RESTRICTED) }
)

internal val grants = plan(1)

/** A cluster of two brokers of the topics tests' own (ids 0 and 1, own chroot on the shared ZooKeeper), to move replicas. */
internal object TwoBrokers {
    val bootstrapServers: String

    init {
        val chroot = "${LocalKafka.zookeeperConnect}/two-${UUID.randomUUID()}"
        bootstrapServers = (0..1).joinToString(",") { id ->
            val dir = Files.createTempDirectory("alrelin-topics-broker").toFile()
            val props = Properties().apply {
                put("broker.id", "$id")
                put("zookeeper.connect", chroot)
                put("listeners", "PLAINTEXT://127.0.0.1:0")
                put("log.dirs", dir.path)
                put("offsets.topic.replication.factor", "1")
                put("group.initial.rebalance.delay.ms", "0")
                // Small fetches, so that a replication throttle holds from the first one.
                put("replica.fetch.max.bytes", "32768")
                put("replica.fetch.response.max.bytes", "32768")
            }
            val server = KafkaServer(KafkaConfig(props), Time.SYSTEM, scala.Option.empty(), false).apply { startup() }
            Runtime.getRuntime().addShutdownHook(Thread { server.shutdown(); dir.deleteRecursively() })
            "127.0.0.1:${server.boundPort(ListenerName.normalised("PLAINTEXT"))}"
        }
    }
}

/**
 * The local broker opened as the welcome screen opens a cluster: a new scope whose feature
 * controllers hold the test's grants (for the plan and, per topic, for the topic features), then
 * KafkaAdminController.selectCluster. Views are found in that scope as MainView finds them and
 * docked in a window of their own. [admin] is the test's own client, to see results on the broker.
 */
internal class OpenCluster(
    private val bootstrapServers: String = LocalKafka.bootstrapServers,
    private val grants: FeatureManager = io.alrelin.topics.grants,
    /** Opens the cluster in the program's main window, as the welcome screen does once connected. */
    private val inMainWindow: Boolean = false,
    private val configure: ClusterConfigurationJson.() -> Unit = {},
) : AutoCloseable {
    val scope = Scope()
    val controller: KafkaAdminController
    val admin: AdminClient = AdminClient.create(mapOf<String, Any>("bootstrap.servers" to bootstrapServers))
    private val stages = mutableListOf<Stage>()
    private val managerField = FeatureController::class.java.getDeclaredField("featureManager").apply { isAccessible = true }
    private val globalGrants: FeatureManager?
    private val cluster: ClusterConfigurationJson

    init {
        startProgram()
        // Dialogs another test left open would be taken for this test's.
        closeDialogs()
        // The welcome screen selects the cluster with its own controller, which the main window then takes.
        controller = onFx { if (inMainWindow) find<KafkaAdminController>(find<WelcomeScreenView>().scope) else find<KafkaAdminController>(scope) }
        val clusterId = admin.describeCluster().clusterId().get()
        // In the main window, the welcome screen's own (program-wide) controller checks the plan too; its grants are put back on close.
        globalGrants = if (inMainWindow) onFx { managerField.get(find<FeatureController>()).let { it as Property<*> }.value as FeatureManager? } else null
        (listOf(onFx { find<FeatureController>(scope) }, onFx { find<FeatureController>(scope, FeatureController::clusterId to ClusterId(clusterId)) }) +
            listOfNotNull(if (inMainWindow) onFx { find<FeatureController>() } else null)).forEach {
            // The controller's own first answer (none without a signed-in user) must come first,
            // or it would replace the test's grants.
            val firstLoad = FeatureController::class.java.getDeclaredField("currentJob").apply { isAccessible = true }
            runBlocking { withTimeout(30000) { (firstLoad.get(it) as Job).join() } }
            it.grantForTest(grants)
        }
        cluster = ClusterConfigurationJson(clusterName = "local", bootstrapServers = bootstrapServers).apply(configure)
        val result = runBlocking { controller.selectCluster(cluster, CertificateConfig(), SimpleStringProperty(), scope) }
        check(result.isRight()) { result.toString() }
        grantTopics()
        if (inMainWindow) onFx {
            val welcome = find<WelcomeScreenView>()
            WelcomeScreenView::class.java.getDeclaredMethod("startMainView", Scope::class.java).apply { isAccessible = true }.invoke(welcome, scope)
        }
    }

    /** The program's main window, once the cluster is open in it. */
    val mainView: MainView get() = onFx { find(scope) }

    /**
     * Puts the test's grants, per topic, into the feature controller of the scope, once its own
     * answer for the listed topics (none without a signed-in user) has come.
     */
    fun grantTopics() {
        val controller = onFx { find<FeatureController>(scope) }
        val job = FeatureController::class.java.getDeclaredField("topicPermissionsJob").apply { isAccessible = true }
        runBlocking { withTimeout(30000) { (job.get(controller) as Job?)?.join() } }
        val field = FeatureController::class.java.getDeclaredField("topicFeatureManager").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        onFx { (field.get(controller) as Property<TopicFeatureManager?>).value = TopicFeatureManager(grants, emptyMap()) }
    }

    /** Finds [T] in the cluster's scope with [params] and shows it in a window of its own. */
    inline fun <reified T : UIComponent> show(vararg params: Pair<KProperty<*>, Any?>): T =
        onFx { find<T>(scope, params.toMap()).also { dock(it) } }

    fun dock(view: UIComponent) {
        stages += Stage().apply { scene = Scene(view.root, 1000.0, 700.0); show() }
    }

    override fun close() {
        onFx { stages.forEach { it.close() } }
        // Leaving the main window closes the cluster, as its close button does.
        if (inMainWindow) onFx {
            find<MainView>(scope).fire(CloseCluster)
            // The main window's screens save the open cluster into the program's list; it was never in it.
            find<ClustersModel>().all.filter { it.internalId == cluster.internalId }.forEach(find<ClusterConfigurationController>()::removeAndSave)
            @Suppress("UNCHECKED_CAST")
            (managerField.get(find<FeatureController>()) as Property<FeatureManager?>).value = globalGrants
        } else controller.clean()
        admin.close()
    }
}

fun uniqueName(prefix: String) = "$prefix-${UUID.randomUUID().toString().take(8)}"

fun AdminClient.topic(name: String, partitions: Int, records: Int = 0, servers: String = LocalKafka.bootstrapServers): String {
    createTopics(listOf(NewTopic(name, partitions, 1))).all().get()
    produce(name, partitions, records, servers)
    return name
}

/** Writes [records] records spread evenly over the partitions of [name]. */
fun produce(name: String, partitions: Int, records: Int, servers: String = LocalKafka.bootstrapServers, value: String = "v") {
    if (records == 0) return
    KafkaProducer(mapOf<String, Any>("bootstrap.servers" to servers), StringSerializer(), StringSerializer()).use { p ->
        (0 until records).forEach { p.send(ProducerRecord(name, it % partitions, "k$it", "$value$it")) }
    }
}

/** Polls [value] until it gives a non-null answer, for at most [seconds]. */
fun <T> eventually(seconds: Int = 30, value: () -> T?): T {
    val end = System.currentTimeMillis() + seconds * 1000
    var last: Throwable? = null
    while (System.currentTimeMillis() < end) {
        try {
            value()?.let { return it }
        } catch (e: Throwable) {
            last = e
        }
        Thread.sleep(200)
    }
    throw AssertionError("no answer after $seconds s; dialogs: ${runCatching { closeDialogs() }.getOrElse { it.toString() }}; windows: ${runCatching { onFx { Window.getWindows().filter { it.isShowing }.map { (it as? Stage)?.title + ":" + it.scene?.root?.descendants()?.filterIsInstance<javafx.scene.control.Labeled>()?.map { l -> l.text }?.toList().toString().take(150) } } }.getOrNull()}", last)
}

fun eventuallyTrue(seconds: Int = 30, check: () -> Boolean) = eventually(seconds) { check().takeIf { it } }

fun Node.descendants(): Sequence<Node> =
    sequenceOf(this) + ((this as? Parent)?.childrenUnmodifiable?.asSequence()?.flatMap { it.descendants() } ?: emptySequence())

/** Clicks the button showing [text] under [node], as a user would. */
fun clickButton(node: Node, text: String) = onFx {
    val button = node.descendants().filterIsInstance<ButtonBase>().first { it.text == text }
    check(!button.isDisabled) { "$text is disabled" }
    button.fire()
}

/** Answers the dialog that is showing with [answer] (OK by default), and gives its text. */
fun answerDialog(answer: ButtonType = ButtonType.OK): String {
    // The newest one: a dialog another test left open must not be taken for it.
    val pane = eventually { onFx { Window.getWindows().filter { it.isShowing }.mapNotNull { it.scene?.root as? DialogPane }.lastOrNull() } }
    return onFx {
        val text = pane.contentText ?: ""
        (pane.lookupButton(answer) as ButtonBase).fire()
        text
    }
}

/** The texts of the dialogs that are showing (errors shown to the user), closing them. */
fun closeDialogs(): List<String> = onFx {
    Window.getWindows().filter { it.isShowing }.mapNotNull { it.scene?.root as? DialogPane }.map { pane ->
        val text = listOfNotNull(pane.headerText, pane.contentText).joinToString(" ")
        (pane.scene.window as Stage).close()
        text
    }
}
