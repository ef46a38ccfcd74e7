/*
 * Drives the program's topic screens against a live broker, the shared local one or TwoBrokers'
 * cluster, and checks each outcome twice: in the views and through the test's own AdminClient.
 * Every test opens its cluster with `use`, so its windows close and its cluster is released
 * however the test ends. Work the views finish later is awaited with eventually or eventuallyTrue,
 * which poll until their timeout. Menu items that open a dialog are fired through
 * Platform.runLater, which returns at once, so the test thread goes on to find and answer that
 * dialog. A closing closeDialogs() that gives an empty list shows that no error was put in front
 * of the user.
 */
package io.alrelin.topics

import io.alrelin.models.PartitionOffset
import io.alrelin.reassignment.TopicReassignmentFragment
import io.alrelin.testing.onFx
import io.alrelin.testing.grantForTest
import io.alrelin.common.scala.features.ConsumergroupsCreate
import io.alrelin.common.scala.features.TopicsLeaderElection
import io.alrelin.common.scala.features.TopicsPartitionsCleanup
import io.alrelin.common.scala.features.TopicsPartitionsUpdate
import io.alrelin.common.scala.features.TopicsReassignment
import io.alrelin.common.scala.features.TopicsReplicationfactorUpdate
import io.alrelin.views.topics.AddPartitionMenuSetup
import io.alrelin.views.topics.ElectionMenuItem
import io.alrelin.views.topics.PartitionsCleanupMenuSetup
import io.alrelin.views.topics.CreateTopicView
import io.alrelin.views.topics.TopicDescriptionExporterFactory
import io.alrelin.views.topics.TopicView
import io.alrelin.views.topics.TopicsView
import io.alrelin.views.topics.WriteTopicsTerraform
import javafx.scene.control.CheckBox
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.stage.Window
import kotlinx.coroutines.runBlocking
import org.apache.kafka.clients.admin.OffsetSpec
import org.apache.kafka.common.TopicPartition
import org.junit.jupiter.api.Test
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.brokers.ConfigureDynamicConfig
import io.alrelin.formatKafkaConfigValue
import io.alrelin.groups.GroupsConfigurationDialog
import io.alrelin.models.ConfigEntry
import io.alrelin.models.LagValue
import io.alrelin.models.TopicConsumerGroupLag
import io.alrelin.models.TopicDescription
import io.alrelin.reassignment.CurrentReassignmentFragment
import io.alrelin.testing.LocalKafka
import javafx.beans.property.SimpleStringProperty
import javafx.scene.control.ButtonBar
import javafx.scene.control.ButtonBase
import javafx.scene.control.CustomMenuItem
import javafx.scene.control.Label
import javafx.scene.control.TabPane
import javafx.scene.control.TableCell
import javafx.scene.control.TableView
import javafx.scene.control.TextField
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import org.apache.kafka.clients.admin.NewTopic
import org.apache.kafka.clients.consumer.KafkaConsumer
import org.apache.kafka.clients.consumer.OffsetAndMetadata
import org.apache.kafka.common.config.ConfigResource
import org.apache.kafka.common.serialization.StringDeserializer
import io.alrelin.kjavafx.SearchableComboBox
import tornadofx.uiComponent
import kotlin.test.assertFalse
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class TopicsTest {

    /**
     * Searches the items of every MenuButton under the node, in tree order, and keeps the first
     * one with exactly this text that is enabled. It polls until such an item exists, so a
     * disabled item only counts once it becomes enabled.
     */
    private fun menuItem(node: javafx.scene.Node, text: String): MenuItem = eventually {
        onFx { node.descendants().filterIsInstance<MenuButton>().flatMap { it.items.asSequence() }.firstOrNull { it.text == text && !it.isDisable } }
    }

    /**
     * Gives the root of the first showing window whose tree holds a button with this text. It
     * serves windows whose component type the test does not name, such as the one the
     * add-partitions setup opens.
     */
    private fun windowWithButton(text: String): javafx.scene.Parent = eventually {
        onFx { Window.getWindows().filter { it.isShowing }.map { it.scene.root }.firstOrNull { r -> r.descendants().any { it is javafx.scene.control.ButtonBase && it.text == text } } }
    }

    /**
     * Latest offsets of partitions 0 until partitions, read from the broker by the test's client
     * rather than from any view. For example, 4 records over 2 partitions give end offsets of 2
     * and 2.
     */
    private fun endOffsets(c: OpenCluster, topic: String, partitions: Int) =
        c.admin.listOffsets((0 until partitions).associate { TopicPartition(topic, it) to OffsetSpec.latest() }).all().get().values.map { it.offset() }

    /**
     * Earliest offsets. Emptying a topic raises these up to the end offsets, which is what the
     * emptying checks compare.
     */
    private fun beginOffsets(c: OpenCluster, topic: String, partitions: Int) =
        c.admin.listOffsets((0 until partitions).associate { TopicPartition(topic, it) to OffsetSpec.earliest() }).all().get().values.map { it.offset() }

    @Test
    fun `the topics list shows each topic's partitions, replication and count, filters by name and exports what it shows`() = OpenCluster().use { c ->
        val prefix = uniqueName("list")
        // produce sends record i to partition i % 3, so the 6 records land 2 in each partition,
        // and the count column must show 6.
        c.admin.topic("$prefix-a", 3, records = 6)
        c.admin.topic("$prefix-b", 1)
        val view = c.show<TopicsView>()

        // The row can exist before its count is loaded, so the wait is for a row whose
        // countProperty is no longer null.
        val a = eventually { onFx { view.allTopics.items.firstOrNull { it.name == "$prefix-a" && it.countProperty.value != null } } }
        assertEquals(3, a.partitionCount)
        assertEquals(1, a.replicationFactor)
        assertEquals(6L, a.countProperty.value)

        // Both topics share the unique prefix, so the filter leaves exactly these two, in the
        // order a then b.
        onFx { view.topicFilterTitleValue.value = prefix }
        assertEquals(listOf("$prefix-a", "$prefix-b"), onFx { view.allTopics.filteredItems.map { it.name } })

        val csv = Files.createTempFile("topics", ".csv").toFile()
        onFx { TopicDescriptionExporterFactory(view.alrelinConfig.raw(), view)().csv(csv).append(view.allTopics.filteredItems.toList()) }
        // The first line is dropped as the header and blank lines are skipped, which leaves one
        // row per exported topic.
        val rows = csv.readLines().drop(1).filter { it.isNotBlank() }
        assertEquals(2, rows.size, csv.readText())
        assertTrue(rows[0].contains("$prefix-a") && rows[1].contains("$prefix-b"), csv.readText())

        val tf = Files.createTempFile("topics", ".tf").toFile()
        onFx { WriteTopicsTerraform(view)(tf) }
        val text = tf.readText()
        // The expected text includes the writer's column alignment, so a change of padding in its
        // output fails this check. There must be one kafka_topic resource per filtered topic, two
        // in all.
        assertTrue(text.contains("name               = \"$prefix-a\"") && text.contains("partitions         = 3"), text)
        assertEquals(2, Regex("resource \"kafka_topic\"").findAll(text).count(), text)
    }

    /**
     * plan(2) grants a broker limit of 2, which matches TwoBrokers. With inMainWindow the cluster
     * opens as it does from the welcome screen.
     */
    @Test
    fun `a topic created from the main window's form with a replication factor of 2 is on both brokers, and the list's actions empty and delete the selected topics`() = OpenCluster(TwoBrokers.bootstrapServers, plan(2), inMainWindow = true).use { c ->
        val name = uniqueName("created")
        // The cluster's first screen: its topics.
        val main = c.mainView
        // The topics list sits at the centre of the main window once that window is docked, so the
        // test polls for it.
        val list = eventually { onFx { main.root.center?.uiComponent<TopicsView>() } }
        clickButton(list.root, "CREATE")
        // CREATE opens the form in a window of its own, which shown finds by its type.
        val form = shown<CreateTopicView>()
        // The form bounds the replication factor's spinner by the brokers it finds.
        val factor = onFx { form.root.descendants().filterIsInstance<tornadofx.Field>().first { it.text == "Replication Factor" }.descendants().filterIsInstance<javafx.scene.control.Spinner<Int>>().first() }
        // The bound comes from the brokers the form finds, so it is awaited before the spinner is
        // set to 2.
        eventuallyTrue(10) { onFx { form.maxReplicationFactor.value == 2 } }
        onFx {
            form.newTopic.name.value = name
            form.newTopic.partitions.value = 2
            factor.valueFactory.value = 2
        }
        clickButton(form.root, "CREATE TOPIC")
        // describeTopics fails until the topic exists. runCatching turns that failure into null,
        // so eventually keeps polling.
        val described = eventually { runCatching { c.admin.describeTopics(listOf(name)).allTopicNames().get()[name] }.getOrNull() }
        // Each partition's replica ids are sorted before the compare, because replica order can
        // differ per partition. Both partitions must sit on brokers 0 and 1.
        assertEquals(listOf(listOf(0, 1), listOf(0, 1)), described.partitions().map { p -> p.replicas().map { it.id() }.sorted() })

        // Fill it, then empty it through the list's selection menu.
        produce(name, 2, 4, TwoBrokers.bootstrapServers)
        val row = eventually { onFx { list.allTopics.items.firstOrNull { it.name == name } } }
        onFx { row.isSelected = true }
        // The list's selection follows the row's flag asynchronously.
        eventuallyTrue { onFx { list.selection.map { it.name } == listOf(name) } }
        val empty = menuItem(list.root, "Empty selected Topics...")
        javafx.application.Platform.runLater { empty.fire() }
        answerDialog().let { assertEquals("Confirm emptying 1 topic?", it) }
        // The 4 records are split 2 and 2, so once the topic is emptied both earliest offsets
        // reach 2.
        eventuallyTrue { beginOffsets(c, name, 2) == listOf(2L, 2L) }

        // The list reloads its topics once they are emptied.
        val selected = eventually { onFx { list.allTopics.items.firstOrNull { it.name == name && it !== row } } }
        // The reload replaces the row objects, so the fresh row (it !== row) is the one selected
        // for deletion.
        onFx { selected.isSelected = true }
        eventuallyTrue { onFx { list.selection.map { it.name } == listOf(name) } }
        val delete = menuItem(list.root, "Delete selected Topics...")
        javafx.application.Platform.runLater { delete.fire() }
        // Only the start of the confirmation text is fixed. Deletion is then checked on the broker
        // itself.
        answerDialog().let { assertTrue(it.startsWith("Confirm deleting 1 topic?"), it) }
        eventuallyTrue { name !in c.admin.listTopics().names().get() }
        assertEquals(emptyList(), closeDialogs())
    }

    @Test
    fun `a topic's view shows its partitions with leader, replicas and offsets per broker, and adds partitions, elects leaders and empties the topic`() = OpenCluster().use { c ->
        val name = c.admin.topic(uniqueName("one"), 2, records = 4)
        // The description carries no offsets; the view fills them in later.
        val described = runBlocking { c.controller.kafkaAdmin.describeTopicsWithoutOffsets(listOf(name)) }.first()
        val view = c.show<TopicView>(TopicView::topic to described, TopicView::queryForceRefresh to true)

        // The wait is over once every partition's end offset is PartitionOffset.Fixed.
        eventuallyTrue { onFx { view.topic.partitions!!.all { it.endOffset is PartitionOffset.Fixed } } }
        val p0 = onFx { view.topic.partitions!!.first() }
        // The local broker has the id 0, so it leads partition 0 and is its only replica. The end
        // offsets sum to 4, and the view lists one broker.
        assertEquals(0, p0.leaderId)
        assertEquals(listOf(0), p0.replicas.map { it.id })
        assertEquals(4L, onFx { view.topic.partitions!!.sumOf { it.endOffset.value!! } })
        assertEquals(1, onFx { view.partitionsPerBrokerProperty.size })

        // The items of the view's ADVANCED menu, built by the view's own setups.
        fun advanced(setup: (MenuItem) -> Unit) = javafx.application.Platform.runLater { MenuItem().also(setup).fire() }
        // advanced applies one of the view's own menu setups to a new MenuItem and fires it later.
        // That opens what the real ADVANCED item would open.
        advanced(AddPartitionMenuSetup(view))
        val add = windowWithButton("ADD PARTITIONS")
        onFx {
            // The spinner is set to 5, the new total: the topic goes from 2 partitions to 5, as
            // checked on the broker below.
            add.descendants().filterIsInstance<javafx.scene.control.Spinner<Int>>().first().valueFactory.value = 5
            add.descendants().filterIsInstance<CheckBox>().first().isSelected = true
        }
        clickButton(add, "ADD PARTITIONS")
        eventuallyTrue { c.admin.describeTopics(listOf(name)).allTopicNames().get()[name]!!.partitions().size == 5 }

        // The election opens nothing to wait for, so after a fixed 2 seconds the test checks that
        // no error dialog appeared.
        advanced(ElectionMenuItem(view, onFx { MenuButton() }))
        Thread.sleep(2000)
        assertEquals(emptyList(), closeDialogs())

        // The cleanup asks for confirmation, answered with OK. Only the first 2 partitions are
        // compared, because the 3 added ones never held records.
        advanced(PartitionsCleanupMenuSetup(view))
        answerDialog()
        eventuallyTrue { beginOffsets(c, name, 2) == endOffsets(c, name, 2) }
        assertEquals(emptyList(), closeDialogs())
    }

    /**
     * Six features are restricted, so every item of the ADVANCED menu starts hidden.
     */
    @Test
    fun `a topic's ADVANCED menu, hidden while its items' features are, shows once the plan grants them after the view is built`() = OpenCluster(grants = plan(1, restricted = listOf(
        TopicsLeaderElection, TopicsReassignment, TopicsPartitionsUpdate, TopicsPartitionsCleanup, TopicsReplicationfactorUpdate, ConsumergroupsCreate,
    ))).use { c ->
        val name = c.admin.topic(uniqueName("advanced"), 1)
        val described = runBlocking { c.controller.kafkaAdmin.describeTopicsWithoutOffsets(listOf(name)) }.first()
        val view = c.show<TopicView>(TopicView::topic to described)
        val advanced = onFx { view.root.descendants().filterIsInstance<MenuButton>().first { it.text == "ADVANCED" } }
        // The menu itself is hidden while none of its items may show.
        assertFalse(onFx { advanced.isVisible })

        // A later answer for the user's plan shows the items driven by the plan alone.
        onFx { view.featureController }.grantForTest(plan(1))
        // This is checked right after grantForTest, without polling, so the view must update on
        // that call and without being rebuilt.
        assertTrue(onFx { advanced.isVisible && advanced.items.any { it.text == "Empty Topic..." && it.isVisible } })
    }

    @Test
    fun `a throttled reassignment started from its fragment on the chosen brokers completes on the broker`() = OpenCluster().use { c ->
        val name = c.admin.topic(uniqueName("reassign"), 2, records = 2)
        val described = runBlocking { c.controller.kafkaAdmin.describeTopicsWithoutOffsets(listOf(name)) }.first()
        val fragment = c.show<TopicReassignmentFragment>(TopicReassignmentFragment::topic to described)
        // The broker list loads asynchronously. checkAll then offers every broker to the
        // reassignment, with the throttle on.
        eventuallyTrue { onFx { fragment.brokersCombobox.items.isNotEmpty() } }
        onFx {
            fragment.brokersCombobox.checkModel.checkAll()
            fragment.throttle.value = true
        }
        eventuallyTrue { onFx { fragment.canReassign.value } }
        clickButton(fragment.root, "REASSIGN")
        // The fragment reports success only once the throttled copy is done, so it gets up to 60
        // s. The broker must have no reassignment left pending.
        eventuallyTrue(60) { onFx { fragment.reassignmentSuccessful.value } }
        assertEquals(emptyMap(), c.admin.listPartitionReassignments().reassignments().get())
        assertEquals(emptyList(), closeDialogs())
    }

    /** The component of type [T] shown in a window of its own. */
    private inline fun <reified T : tornadofx.UIComponent> shown(): T = eventually {
        // Gives the UIComponent of type T that owns the root of a showing window, taking the first
        // such window, and polls until one exists.
        onFx { Window.getWindows().filter { it.isShowing }.mapNotNull { it.scene?.root?.uiComponent<T>() }.firstOrNull() }
    }

    /** The button showing [text] under [node], those of button bars included. */
    private fun button(node: javafx.scene.Node, text: String) = onFx {
        // Each ButtonBar adds its buttons list besides itself, and every node is then widened to
        // its descendants. A button may therefore be met more than once, and first takes the
        // earliest match.
        node.descendants().flatMap { if (it is ButtonBar) it.buttons.asSequence() + it else sequenceOf(it) }
            .flatMap { it.descendants() }.filterIsInstance<ButtonBase>().first { it.text == text }
    }

    private fun fire(button: ButtonBase) = onFx { button.fire() }

    @Test
    fun `the list's view options group names by the smart groups' regex, show a chosen config property and the favourites only, and the list exports as JSON`() = OpenCluster().use { c ->
        val prefix = uniqueName("grp")
        // retention.ms is set only on the orders topic, to be read back later through the custom
        // property column.
        c.admin.createTopics(listOf(NewTopic("$prefix.prod.orders", 1, 1).configs(mapOf("retention.ms" to "3600000")), NewTopic("$prefix.dev.payments", 1, 1))).all().get()
        // The cluster's settings hide the count column (Show/Hide Columns).
        onFx { c.controller.selectedCluster!!.alrelinConfig.showTopicCountColumn = false }
        val view = c.show<TopicsView>()
        onFx { view.topicFilterTitleValue.value = prefix }
        // The wait is for the orders row once its config is loaded, which the custom column needs.
        val orders = eventually { onFx { view.allTopics.items.firstOrNull { it.name == "$prefix.prod.orders" && it.config != null } } }
        eventuallyTrue { onFx { view.allTopics.filteredItems.size == 2 } }
        @Suppress("UNCHECKED_CAST") val table = onFx { view.ft as TableView<TopicDescription> }
        // Reads the orders row's value in the column with this header, or null when no such column
        // exists.
        fun cell(column: String) = onFx { table.columns.firstOrNull { it.text == column }?.getCellData(orders) }
        // The view options menu is told apart by its EYE glyph. Its options are buttons inside
        // CustomMenuItem contents.
        val eye = onFx { view.root.descendants().filterIsInstance<MenuButton>().first { (it.graphic as? FontAwesomeIconView)?.glyphName == "EYE" } }
        assertEquals(listOf(false, true), onFx { listOf("Count", "Partitions").map { h -> table.columns.any { it.text == h } } })
        fun option(text: String) = onFx { eye.items.filterIsInstance<CustomMenuItem>().flatMap { it.content.descendants() }.filterIsInstance<ButtonBase>().first { it.text == text } }

        // Whatever happens, the finally block turns off favourites-only and the custom column and
        // removes the cluster from the saved list.
        try {
            fire(option("Config"))
            val groups = shown<GroupsConfigurationDialog>()
            // Named groups env and project split "<prefix>.prod.orders" into env "prod", and the
            // Topic Name column then shows "orders".
            onFx { groups.patterns.setAll(SimpleStringProperty("$prefix\\.(?<env>\\w+)\\.(?<project>\\w+)")) }
            fire(button(groups.root, "SAVE"))
            eventuallyTrue { cell("env") == "prod" }
            assertEquals("orders", cell("Topic Name"))
            // With Smart Groups off, the env column is gone, so cell gives null, and the full
            // topic name comes back.
            fire(option("Smart Groups"))
            assertEquals(null, cell("env"))
            assertEquals(orders.name, cell("Topic Name"))

            // The custom column is the one whose header graphic is a SearchableComboBox. It stays
            // hidden until its option is chosen.
            val custom = onFx { table.columns.first { it.graphic is SearchableComboBox<*> } }
            assertFalse(onFx { custom.isVisible })
            fire(option("Show custom property"))
            assertTrue(onFx { custom.isVisible })
            // The column shows the value as formatKafkaConfigValue formats it, not the raw
            // 3600000.
            assertEquals(formatKafkaConfigValue("retention.ms", "3600000"), onFx { custom.getCellData(orders) })

            val json = Files.createTempFile("topics", ".json").toFile()
            onFx { TopicDescriptionExporterFactory(view.alrelinConfig.raw(), view)().json(json).append(view.allTopics.filteredItems.toList()) }
            // Both names must be in the JSON, and no "count" key may appear while the Count column
            // is hidden.
            assertTrue(json.readText().contains("\"$prefix.prod.orders\"") && json.readText().contains("\"$prefix.dev.payments\"") && !json.readText().contains("\"count\""), json.readText())

            onFx { orders.isFavorite = true }
            fire(option("Favorites only"))
            // With orders marked favourite, favourites-only leaves just that topic.
            assertEquals(listOf(orders.name), onFx { view.allTopics.filteredItems.map { it.name } })
        } finally {
            onFx {
                view.onlyFavoriteTopics.value = false
                view.customConfigColumnVisible.value = false
                view.clusterConfigurationController.removeAndSave(view.selectedCluster)
            }
        }
        assertEquals(emptyList(), closeDialogs())
    }

    @Test
    fun `a topic's view lists the groups consuming it with their lag, and a value edited from its configuration tab is set on the broker`() = OpenCluster().use { c ->
        val name = c.admin.topic(uniqueName("cfg"), 1, records = 5)
        val group = uniqueName("group")
        // The group commits offset 2 without reading anything. With 5 records in the partition,
        // its lag is 5 − 2 = 3.
        KafkaConsumer(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers, "group.id" to group), StringDeserializer(), StringDeserializer()).use {
            it.commitSync(mapOf(TopicPartition(name, 0) to OffsetAndMetadata(2)))
        }
        val described = runBlocking { c.controller.kafkaAdmin.describeTopicsWithoutOffsets(listOf(name)) }.first()
        val view = c.show<TopicView>(TopicView::topic to described, TopicView::queryForceRefresh to true)

        // The lag table is the one whose items include a TopicConsumerGroupLag for this group.
        val lags = eventually { onFx { view.root.descendants().filterIsInstance<TableView<*>>().firstOrNull { t -> t.items.any { (it as? TopicConsumerGroupLag)?.groupId == group } } } }
        assertEquals(3L, onFx { (lags.columns.first { it.text == "Lag" }.getCellData(0) as LagValue).value })

        val tabs = onFx { view.root.descendants().filterIsInstance<TabPane>().first() }
        onFx { tabs.selectionModel.select(tabs.tabs.first { it.text == "Configuration" }) }
        // The search field shows up once the Configuration tab's content is built, so the test
        // polls for it.
        val search = eventually { onFx { view.root.descendants().filterIsInstance<TextField>().firstOrNull { it.promptText == "Search a property..." } } }
        // Narrowing the table to retention.ms lets the pencil be found in that row. The finally
        // block clears the search.
        onFx { search.text = "retention.ms" }
        try {
            val pencil = eventually {
                onFx {
                    // The edit pencil is a Label with the PENCIL glyph, inside a cell of the row
                    // whose item is retention.ms.
                    view.root.descendants().filterIsInstance<TableCell<*, *>>().filter { (it.tableRow?.item as? ConfigEntry)?.name == "retention.ms" }
                        .flatMap { it.descendants() }.filterIsInstance<Label>().firstOrNull { (it.graphic as? FontAwesomeIconView)?.glyphName == "PENCIL" }
                }
            }
            // A synthetic single primary-button click, sent straight to the label's handlers.
            onFx { pencil.fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 0.0, 0.0, 0.0, 0.0, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, true, null)) }
            val edit = shown<ConfigureDynamicConfig>()
            onFx { edit.newValue.value = "7200000" }
            fire(button(edit.root, "OVERRIDE"))
            // The new value must reach the broker first, then the view's reloaded configuration.
            eventuallyTrue { c.admin.describeConfigs(listOf(ConfigResource(ConfigResource.Type.TOPIC, name))).all().get().values.first().get("retention.ms").value() == "7200000" }
            // The view reloads the topic's configuration.
            eventuallyTrue { onFx { view.topic.configEntries.value.first { it.name == "retention.ms" }.value == "7200000" } }
        } finally {
            onFx { search.text = "" }
        }
        assertEquals(emptyList(), closeDialogs())
    }

    @Test
    fun `the replication factor raised from the topic's menu moves a replica under a throttle, followed to its end from the list's Check Reassignments`() = OpenCluster(TwoBrokers.bootstrapServers, plan(2)).use { c ->
        val name = uniqueName("rf")
        // The topic has one partition, on broker 0 only. It gets 300 values of about 1000 bytes,
        // roughly 300 KB, which at the 30000 bytes/s typed below takes on the order of ten seconds
        // to copy. The reassignment can therefore still be listed when it is checked.
        c.admin.createTopics(listOf(NewTopic(name, mapOf(0 to listOf(0))))).all().get()
        produce(name, 1, 300, TwoBrokers.bootstrapServers, value = "x".repeat(1000))
        // The list is shown only for its Check Reassignments button.
        val list = c.show<TopicsView>()
        val described = runBlocking { c.controller.kafkaAdmin.describeTopicsWithoutOffsets(listOf(name)) }.first()
        val view = c.show<TopicView>(TopicView::topic to described, TopicView::queryForceRefresh to true)

        val change = menuItem(view.root, "Change Replication Factor...")
        javafx.application.Platform.runLater { change.fire() }
        val fragment = shown<TopicReassignmentFragment>()
        // Both brokers must be listed before checkAll.
        eventuallyTrue { onFx { fragment.brokersCombobox.items.size == 2 } }
        onFx { fragment.brokersCombobox.checkModel.checkAll() }
        // The window's form: the new factor, the leader election and the throttle at a typed rate.
        fun field(text: String) = fragment.root.descendants().filterIsInstance<tornadofx.Field>().first { it.text == text }
        val factor = onFx { field("New replication Factor:").descendants().filterIsInstance<javafx.scene.control.Spinner<Int>>().first() }
        onFx {
            factor.valueFactory.value = 2
            field("Partitions leader:").descendants().filterIsInstance<CheckBox>().first().isSelected = true
            field("Throttle").descendants().filterIsInstance<CheckBox>().first().isSelected = true
            field("Throttle").descendants().filterIsInstance<TextField>().first { it.promptText == "Limit in bytes/s" }.text = "30000"
        }
        // The simulations of the broker pool and of the factor, each in its turn, are all done.
        val simulated = { onFx { fragment.canReassign.value && fragment.proposal.single().replicasTo.sorted() == listOf(0, 1) } }
        // The condition must hold twice, a second apart, so a later simulation that rewrites the
        // proposal cannot slip through.
        eventuallyTrue { simulated().also { Thread.sleep(1000) } && simulated() }

        // The plan exported to the chosen file, its replicas put in the other order there, then
        // imported again.
        val file = Files.createTempFile("reassignment", ".json").toFile()
        onFx { io.alrelin.reassignment.ExportReassignmentButtonSetup(fragment).exportPlan(file) }
        assertTrue(answerDialog().startsWith("Reassignment exported to"))
        // The exported plan is tied to its topic, so validating it under another topic name fails.
        assertTrue(runCatching { c.controller.kafkaAdmin.parseAndValidateAssignment("other", file.readText()) }.isFailure)
        // For example, a proposal of [0, 1] gives the target [1, 0]. In the file, "0,1" becomes
        // "1,0", so the ids are matched as a comma-joined list without spaces.
        val target = onFx { fragment.proposal.single().replicasTo.reversed() }
        file.writeText(file.readText().replace(target.reversed().joinToString(","), target.joinToString(",")))
        onFx { io.alrelin.reassignment.ImportReassignmentButtonSetup(fragment).importPlan(file) }
        // The import takes the file's replica order as it stands.
        assertEquals(target, onFx { fragment.proposal.single().replicasTo.toList() })

        clickButton(fragment.root, "REASSIGN")
        // The test waits until the broker lists a running reassignment before opening Check
        // Reassignments.
        eventuallyTrue { c.admin.listPartitionReassignments().reassignments().get().isNotEmpty() }
        clickButton(list.root, "Check Reassignments")
        val current = shown<CurrentReassignmentFragment>()
        eventuallyTrue { onFx { current.loaded.value } }
        assertEquals(listOf(name to listOf(0, 1)), onFx { current.proposal.map { it.topic to it.replicasTo.sorted() } })
        // The rate typed is the one set on the brokers.
        assertTrue(onFx { current.throttle.value })
        // The rate typed as "30000" is read back from the brokers as 30_000L.
        assertEquals(30_000L, onFx { current.throttleValue.value })
        // Up to 90 s for the throttled copy, then the first fragment must also report success.
        eventuallyTrue(90) { onFx { current.reassignmentSuccessful.value } }
        eventuallyTrue(30) { onFx { fragment.reassignmentSuccessful.value } }
        val partition = c.admin.describeTopics(listOf(name)).allTopicNames().get()[name]!!.partitions()[0]
        // The replicas are compared unsorted: the broker keeps the order from the imported file.
        assertEquals(target, partition.replicas().map { it.id() })
        // The leader election asked for makes the first target replica the leader.
        eventuallyTrue { c.admin.describeTopics(listOf(name)).allTopicNames().get()[name]!!.partitions()[0].leader().id() == target.first() }
        onFx { current.close(); fragment.close() }
        assertEquals(emptyList(), closeDialogs())
    }
}
