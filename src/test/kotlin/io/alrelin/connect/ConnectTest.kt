/*
 * Exercises the Kafka Connect screens and ConnectController's service against a local Kafka and a
 * local Connect worker, using the file stream source and sink connectors. openCluster opens a
 * fresh scope for the cluster with the Connect features granted on both the scope's
 * FeatureController and the one keyed by the cluster id, and records its KafkaAdminController so
 * clean can release it after each test. Tests create connectors through the service or the wizard,
 * then check the views, the worker's REST status, Kafka or the files, waiting with await.
 * Connector and topic names carry a random part so they don't clash across tests and runs.
 */
package io.alrelin.connect

import io.alrelin.topics.closeDialogs
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.clusters.answerDialog
import io.alrelin.clusters.awaitComponent
import io.alrelin.clusters.awaitThat
import io.alrelin.clusters.button
import io.alrelin.clusters.descendants
import io.alrelin.clusters.openComponents
import io.alrelin.clusters.textField
import io.alrelin.clusters.withGrants
import io.alrelin.common.scala.features.ClustersLimit
import io.alrelin.common.scala.features.ClustersBrokersLimit
import io.alrelin.common.scala.features.ClustersConnect
import io.alrelin.common.scala.features.ClustersConnectivityPlain
import io.alrelin.common.scala.features.FeatureGrant
import io.alrelin.common.scala.features.FeatureManager
import io.alrelin.common.scala.features.FeatureState
import io.alrelin.common.scala.features.Kafkaconnect
import io.alrelin.common.scala.features.KafkaconnectConnectorsClone
import io.alrelin.common.scala.features.KafkaconnectConnectorsCreate
import io.alrelin.common.scala.features.KafkaconnectConnectorsDelete
import io.alrelin.common.scala.features.KafkaconnectConnectorsLimit
import io.alrelin.common.scala.features.KafkaconnectConnectorsResetoffsets
import io.alrelin.common.scala.features.KafkaconnectConnectorsResettopics
import io.alrelin.common.scala.features.KafkaconnectConnectorsStateUpdate
import io.alrelin.common.scala.features.KafkaconnectConnectorsUpdate
import io.alrelin.consumer.produce
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.connect.models.ConnectorPlugin
import io.alrelin.connect.json.KafkaConnectConfigJson
import io.alrelin.connect.models.ConnectorState
import io.alrelin.connect.models.KafkaConnectConfig
import io.alrelin.connect.models.TaskState
import io.alrelin.connect.service.KafkaConnectFindSourceOffsetsRequest
import io.alrelin.connect.service.KafkaConnectResetSourceOffsetsRequest
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.kafka.models.ClusterId
import io.alrelin.kafka.models.KTopic
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.security.CertificateConfig
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.grantForTest
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.views.clusterconfiguration.ClusterConfigurationView
import io.alrelin.views.welcome.WelcomeScreenView
import javafx.beans.property.SimpleStringProperty
import javafx.scene.control.Button
import javafx.scene.control.ButtonBar
import javafx.scene.control.ListView
import javafx.scene.control.MenuButton
import javafx.scene.control.RadioButton
import javafx.scene.control.TabPane
import javafx.scene.control.TextField
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.apache.kafka.clients.admin.AdminClient
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import tornadofx.Field
import tornadofx.Scope
import tornadofx.find
import java.io.File
import java.net.URL
import java.nio.file.Files
import java.util.UUID
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * Retries f every 200 ms until it returns non-null, for up to a minute; f runs before the deadline
 * check, so it is tried at least once, and state is evaluated only for the time-out message.
 */
private fun <T : Any> await(what: String, state: () -> Any? = { null }, f: () -> T?): T {
    val deadline = System.currentTimeMillis() + 60_000
    while (true) {
        f()?.let { return it }
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what: ${state()}" }
        Thread.sleep(200)
    }
}

/**
 * Class names as the worker lists them in its plugins.
 */
private const val FILE_SOURCE = "org.apache.kafka.connect.file.FileStreamSourceConnector"
private const val FILE_SINK = "org.apache.kafka.connect.file.FileStreamSinkConnector"

class ConnectTest {
    /**
     * Controllers of the clusters opened by tests, cleaned after each test.
     */
    private val opened = mutableListOf<KafkaAdminController>()

    @AfterEach
    fun clean() = opened.forEach { it.clean() }

    /** Opens the local cluster with the local Connect worker as its Kafka Connect, behind the test's own grants. */
    private fun openCluster(): Scope {
        startProgram()
        // Dialogs left by earlier tests are closed first, so they don't block this one.
        closeDialogs()
        val scope = Scope()
        val controller = onFx { find<KafkaAdminController>(scope) }
        // Every Connect feature is active, and the brokers limit is granted with a limit of 1.
        val grants = FeatureManager(listOf(
            ClustersConnectivityPlain, ClustersConnect, Kafkaconnect, KafkaconnectConnectorsCreate, KafkaconnectConnectorsClone,
            KafkaconnectConnectorsDelete, KafkaconnectConnectorsLimit, KafkaconnectConnectorsResetoffsets, KafkaconnectConnectorsResettopics,
            KafkaconnectConnectorsStateUpdate, KafkaconnectConnectorsUpdate,
        ).associate { it.key to FeatureGrant(FeatureState.ACTIVE) } + (ClustersBrokersLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = 1)))
        // The scope's FeatureController and the one keyed by the cluster id both receive the
        // grants.
        onFx { find<FeatureController>(scope) }.grantForTest(grants)
        // The broker's cluster id keys the second FeatureController.
        val clusterId = AdminClient.create(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers)).use { it.describeCluster().clusterId().get() }
        onFx { find<FeatureController>(scope, FeatureController::clusterId to ClusterId(clusterId)) }.grantForTest(grants)
        val cluster = ClusterConfigurationJson(clusterName = "local-connect", bootstrapServers = LocalKafka.bootstrapServers)
        // Attaches the local worker as the cluster's only Kafka Connect.
        cluster.kafkaConnects.configs.setAll(KafkaConnectConfigJson(KafkaConnectConfig.fromUrl(LocalConnect.url)))
        // selectCluster returns an Either; a failure is shown in the assertion message.
        val selected = runBlocking { controller.selectCluster(cluster, CertificateConfig(), SimpleStringProperty(), scope) }
        assertTrue(selected.isRight(), selected.toString())
        opened += controller
        return scope
    }

    /**
     * For example "file-source" becomes "file-source-" followed by the first eight characters of a
     * random UUID.
     */
    private fun unique(prefix: String) = prefix + "-" + UUID.randomUUID().toString().take(8)

    /** A file source connector reading a file of two lines into a new topic, created on the worker. */
    private fun fileSource(scope: Scope): Triple<String, String, File> {
        val name = unique("file-source")
        val topic = unique("connect-lines")
        val file = Files.createTempFile("alrelin-connect", ".txt").toFile().apply { writeText("one\ntwo\n") }
        // The first Connect service of the cluster, here the local worker; !! fails if none is
        // configured.
        val service = onFx { find<ConnectController>(scope) }.firstInstance()!!
        runBlocking { service.createConnector(name, mapOf("connector.class" to FILE_SOURCE, "file" to file.path, "topic" to topic, "tasks.max" to "1")) }
        // The status read fails until the worker knows the connector, so failures count as not
        // yet; done once the JSON lists a task.
        await("its task on the worker") { runCatching { URL("${LocalConnect.url}/connectors/$name/status").readText() }.getOrNull()?.takeIf { "\"tasks\":[{" in it } }
        return Triple(name, topic, file)
    }

    /**
     * Waits for a row of that name and state; on time-out it reports the list's rows beside the
     * names the controller fetches.
     */
    private fun ConnectorsView.row(name: String, state: ConnectorState) = await("$name $state in the list", { onFx { filteredConnectors.items.map { "${it.name} ${it.state} ${it.tasks}" } } to runBlocking { connectController.allConnectorNames().toList() } }) {
        onFx { filteredConnectors.items.find { it.name == name && it.state == state } }
    }

    @Test
    fun `the connectors list shows the worker's connectors, and resumes the selected paused ones`() {
        val scope = openCluster()
        val (name, topic) = fileSource(scope)
        val view = onFx { find<ConnectorsView>(scope) }

        onFx { view.load(true) }
        val row = view.row(name, ConnectorState.RUNNING)
        assertEquals(FILE_SOURCE, row.connectorClass)
        assertEquals("source", row.type)
        // tasks.max is 1, so exactly one task.
        assertEquals(1, row.tasks?.size)
        assertTrue(topic in onFx { row.topics.value.orEmpty() })

        // Paused straight on the row's instance; the worker's status must show PAUSED before the
        // reload, or the list could still read it as running.
        runBlocking { row.kcInstance.pause(name) }
        await("$name paused on the worker") { URL("${LocalConnect.url}/connectors/$name/status").readText().takeIf { "\"PAUSED\"" in it } }
        onFx { view.load(true) }
        val paused = view.row(name, ConnectorState.PAUSED)
        onFx { paused.isSelected = true }
        // ResumeConnectors acts on the selected rows of the view it is given.
        runBlocking { ResumeConnectors(view)(view) }
        view.row(name, ConnectorState.RUNNING)
    }

    @Test
    fun `a connector's view follows its state and tasks, and restarts a task`() {
        val scope = openCluster()
        val (name, topic) = fileSource(scope)
        val service = onFx { find<ConnectController>(scope) }.firstInstance()!!
        // The connector's state, tasks and config, as read through the service.
        val fx = ConnectorFX(service, name)

        // The view is found with the ConnectorFX as its parameter.
        val view = onFx { find<ConnectorView>(scope, ConnectorView::connectorFx to fx).also { it.load(false) } }

        await("the connector's state") { onFx { fx.state.takeIf { it == ConnectorState.RUNNING && fx.tasks?.singleOrNull()?.state == TaskState.RUNNING } } }
        assertEquals(topic, fx.config?.get("topic"))
        await("its topics") { onFx { view.topicsWithMetrics.value?.map { it.name }?.takeIf { topic in it } } }
        // Index 0 is the connector's single task.
        assertTrue(runBlocking { service.restartTask(name, 0) })
        onFx { view.onUndock() }
    }

    @Test
    fun `the wizard of the connectors list creates a sink, chosen with the Sink button, which writes a topic's records into its file`() {
        val scope = openCluster()
        val list = onFx { find<ConnectorsView>(scope).also { it.load(true) } }
        // Waits until the CREATE button is visible.
        awaitThat("the CREATE button") { onFx { list.root.descendants().any { it is Button && it.text == "CREATE" && it.isVisible } } }
        onFx { list.root.button("CREATE").fire() }
        val popup = awaitComponent<CreateConnectorPopup>()
        val plugins = onFx { popup.root.descendants().filterIsInstance<ListView<ConnectorPlugin>>().single() }
        await("the source plugins listed") { onFx { plugins.items.find { it.className == FILE_SOURCE } } }
        // The Sink radio button is told apart by the value TornadoFX stores in its node
        // properties.
        onFx { popup.root.descendants().filterIsInstance<RadioButton>().single { it.properties["tornadofx.toggleGroupValue"] == WizardConnectorKind.SINK }.fire() }
        // Waits until the plugin list has switched: no source plugin left, and the sink present.
        val sink = await("the sink plugins listed") { onFx { plugins.items.takeIf { all -> all.none { it.className == FILE_SOURCE } }?.find { it.className == FILE_SINK } } }
        onFx { plugins.selectionModel.select(sink) }
        val name = unique("file-sink")
        val topic = unique("connect-in")
        val file = Files.createTempFile("alrelin-connect-sink", ".txt").toFile()
        popup.type("Connector name *", name)
        popup.type("Topics **", topic)
        // The file field sits in the Miscellaneous group, which this button brings on screen.
        onFx { popup.root.button("Miscellaneous").fire() }
        popup.type("file", file.path)
        popup.send("CREATE")

        await("the sink in the list") { onFx { list.filteredConnectors.items.find { it.name == name && it.type == "sink" } } }
        // The sink writes each record's value as a line, so the file is expected to read "one"
        // then "two".
        produce(topic, "k1" to "one", "k2" to "two")
        await("the records in the file") { file.readLines().takeIf { it == listOf("one", "two") } }
        runBlocking { onFx { find<ConnectController>(scope) }.firstInstance()!!.deleteConnector(name) }
    }

    @OptIn(FlowPreview::class)
    @Test
    fun `a source's offsets are found in the worker's offsets topic and reset, and a connector's topics are reset`() {
        val scope = openCluster()
        val (name, topic) = fileSource(scope)
        val service = onFx { find<ConnectController>(scope) }.firstInstance()!!
        // The source's topic must be listed before the connector is paused.
        await("the source's topic") { runBlocking { service.listTopics(name) }.orNull()?.takeIf { topic in it } }
        // Paused before its offsets are looked up and reset.
        runBlocking { service.pause(name) }
        val dialog = onFx { find<KafkaConnectResetSourceOffsetsDialog>(scope, KafkaConnectResetSourceOffsetsDialog::fx to ConnectorFX(service, name), KafkaConnectResetSourceOffsetsDialog::origin to Cluster.Connect).also { it.openWindow() } }

        val offset = await("the source's offsets") {
            runCatching {
                runBlocking {
                    // Each attempt is capped at 20 s, so a flow that emits nothing yet fails the
                    // attempt and await tries again.
                    withTimeout(20_000) {
                        dialog.service.findConnectorSourceOffsets(this, KafkaConnectFindSourceOffsetsRequest(KTopic(LocalConnect.offsetsTopic), name))
                            .second.first()
                    }
                }
            }.getOrNull()
        }
        // The offset key is a JSON array beginning with the connector's name.
        assertTrue(offset.offsetKey.startsWith("[\"$name\""))
        assertTrue(runBlocking { dialog.service.resetConnectorSourceOffsets(KafkaConnectResetSourceOffsetsRequest(KTopic(LocalConnect.offsetsTopic), offset)) }.isRight())

        assertTrue(runBlocking { service.resetTopics(name) })
        // Retried until the connector reports no topics at all.
        await("the topics reset") { runBlocking { service.listTopics(name) }.orNull()?.takeIf { it.isEmpty() } }
        runBlocking { service.deleteConnector(name) }
        // After deletion the name is gone from the worker's deployed connectors.
        assertNull(runBlocking { service.deployedConnectorNames() }.find { it == name })
        onFx { dialog.close() }
    }

    /** Opens the wizard with a button of the connector's view and waits for the connector's configuration in it. */
    private fun wizard(view: ConnectorView, button: String): CreateConnectorPopup {
        onFx { view.root.button(button).fire() }
        val popup = awaitComponent<CreateConnectorPopup>()
        // The wizard fills its properties asynchronously, so it waits until they are set.
        await("the configuration in the wizard") { onFx { popup.allConnectorProperties.value } }
        return popup
    }

    /** Types into the field of the wizard's current group, once the group is laid out on screen. */
    private fun CreateConnectorPopup.type(label: String, value: String) {
        // A field counts as laid out once its TextField has a width; on time-out the labels seen
        // are reported.
        val field = await("the field '$label' on screen", { onFx { root.descendants().filterIsInstance<Field>().map { it.text }.toList() } }) {
            onFx { root.descendants().filterIsInstance<Field>().find { it.text == label }?.descendants()?.filterIsInstance<TextField>()?.firstOrNull()?.takeIf { it.width > 0 } }
        }
        onFx { field.text = value }
    }

    private fun CreateConnectorPopup.send(button: String) {
        // Review comes first; the send button is pressed from the review step.
        onFx { root.button("Review").fire() }
        onFx { root.button(button).fire() }
        // Done once no wizard is open.
        awaitThat("the wizard closed") { openComponents<CreateConnectorPopup>().isEmpty() }
    }

    @Test
    fun `a connector's view updates its configuration with EDIT and copies it under a new name with DUPLICATE`() {
        val scope = openCluster()
        val (name, topic) = fileSource(scope)
        val service = onFx { find<ConnectController>(scope) }.firstInstance()!!
        val fx = ConnectorFX(service, name)
        val view = onFx { find<ConnectorView>(scope, ConnectorView::connectorFx to fx).also { it.load(false) } }
        await("the connector's configuration") { onFx { fx.config } }
        await("the source's topic") { runBlocking { service.listTopics(name) }.orNull()?.takeIf { topic in it } }

        val other = Files.createTempFile("alrelin-connect", ".txt").toFile()
        // getValue throws if the wizard has no such key; a new topic is set alongside the new
        // file.
        wizard(view, "EDIT").apply { onFx { allStringProperties!!.getValue("file").value = other.path; allStringProperties!!.getValue("topic").value = unique("connect-lines") } }.send("UPDATE")
        // The view's config is expected to show the new file once saved.
        await("the new file in the view") { onFx { fx.config?.get("file")?.takeIf { it == other.path } } }
        // A changed topic resets the topics the connector has used.
        await("the old topic reset") { runBlocking { service.listTopics(name) }.orNull()?.takeIf { topic !in it } }

        val copyName = unique("file-source-copy")
        // The duplicate keeps the edited configuration under the new name.
        wizard(view, "DUPLICATE").apply { onFx { allStringProperties!!.getValue("name").value = copyName } }.send("CREATE")
        // Reading the copy fails until the worker has it, so failures count as not yet.
        val copy = await("the copy on the worker") { runCatching { runBlocking { service.singleConnectorInfoAndStatus_Slow(copyName) } }.getOrNull() }
        // The copy carries the edited file path, not the first one.
        assertEquals(other.path, copy.first.config["file"])
        assertEquals(FILE_SOURCE, copy.first.config["connector.class"])
        onFx { view.onUndock() }
        runBlocking { listOf(name, copyName).forEach { service.deleteConnector(it) } }
    }

    @Test
    fun `a connector's view shows a configuration saved with EDIT without waiting for its poll`() {
        val scope = openCluster()
        val (name) = fileSource(scope)
        val service = onFx { find<ConnectController>(scope) }.firstInstance()!!
        val fx = ConnectorFX(service, name)
        val view = onFx { find<ConnectorView>(scope, ConnectorView::connectorFx to fx).also { it.load(false) } }
        await("the connector's configuration") { onFx { fx.config } }
        // With the poll stopped, only the reload after saving brings the new configuration in.
        onFx { view.cronJob.cancel() }

        val other = Files.createTempFile("alrelin-connect", ".txt").toFile()
        // The new file must reach the view through the reload after saving, since its poll is
        // cancelled.
        wizard(view, "EDIT").apply { onFx { allStringProperties!!.getValue("file").value = other.path } }.send("UPDATE")
        await("the new file in the view") { onFx { fx.config?.get("file")?.takeIf { it == other.path } } }
        onFx { view.onUndock() }
        runBlocking { service.deleteConnector(name) }
    }

    @Test
    fun `a connector's view pauses, resumes and removes it, and the list removes the selected connectors`() {
        val scope = openCluster()
        val (name) = fileSource(scope)
        // A second connector, kept running for the list's removal below.
        val (other) = fileSource(scope)
        val service = onFx { find<ConnectController>(scope) }.firstInstance()!!
        val fx = ConnectorFX(service, name)
        val view = onFx { find<ConnectorView>(scope, ConnectorView::connectorFx to fx).also { it.load(false) } }
        val actions = onFx { view.root.descendants().filterIsInstance<MenuButton>().first { it.text == "ACTIONS" } }
        // Waits for the menu item to be visible and enabled, fires it, then waits for the
        // connector to reach the given state.
        fun act(item: String, then: ConnectorState) {
            val menuItem = await("$item enabled") { onFx { actions.items.find { it.text == item && it.isVisible && !it.isDisable } } }
            onFx { menuItem.fire() }
            await("$name $then", { onFx { fx.state } }) { onFx { fx.state.takeIf { it == then } } }
        }
        act("Pause Connector", ConnectorState.PAUSED)
        act("Resume Connector", ConnectorState.RUNNING)
        onFx { view.root.button("Stop (Remove)").fire() }
        // The confirmation names the connector and is accepted with its OK button.
        answerDialog("delete the following connector: $name?", ButtonBar.ButtonData.OK_DONE)
        await("$name removed from the worker") { runBlocking { service.deployedConnectorNames() }.takeIf { name !in it } }
        onFx { view.onUndock() }

        val list = onFx { find<ConnectorsView>(scope) }
        onFx { list.load(true) }
        // Only the second connector is selected, so the removal confirmation counts one.
        list.row(other, ConnectorState.RUNNING).let { onFx { it.isSelected = true } }
        onFx { list.root.descendants().filterIsInstance<MenuButton>().flatMap { it.items }.first { it.text == "Stop (Remove) selected connectors..." }.fire() }
        answerDialog("Confirm stopping (removing) 1 connector", ButtonBar.ButtonData.OK_DONE)
        // takeIf turns false into null, so await keeps polling until the row is gone.
        await("$other gone from the list") { onFx { list.filteredConnectors.items.none { it.name == other }.takeIf { it } } }
        assertTrue(other !in runBlocking { service.deployedConnectorNames() })
    }

    @Test
    fun `the cluster configuration adds a Kafka Connect cluster's URL and tests its connectivity`() {
        startProgram()
        val welcome = onFx { find<WelcomeScreenView>() }
        // The Kafka Connect feature and a cluster limit are granted only for this block.
        welcome.featureController.withGrants(Kafkaconnect, limits = mapOf(ClustersLimit to 1000)) {
            onFx { welcome.root.button("New Kafka Cluster").fire() }
            val config = awaitComponent<ClusterConfigurationView>()
            onFx {
                val tabs = config.root.descendants().filterIsInstance<TabPane>().first()
                // Connect URLs are entered on the Kafka Connect tab.
                tabs.selectionModel.select(tabs.tabs.first { it.text == "Kafka Connect" })
                config.root.button("ADD").fire()
                // The URL field is found by its prompt text.
                config.root.textField("eg: http://localhost:8083").text = LocalConnect.url
            }
            // The button bar's skin puts the button in once the tab is laid out.
            awaitThat("the test button enabled") { onFx { runCatching { !config.root.button("Test Kafka Connect Connectivity").isDisabled }.getOrDefault(false) } }
            onFx { config.root.button("Test Kafka Connect Connectivity").fire() }
            // Answers the dialog whose text confirms the connection to the worker's URL.
            answerDialog("Connection to ${LocalConnect.url} OK!")
            onFx { config.root.button("CANCEL").fire() }
        }
    }
}
