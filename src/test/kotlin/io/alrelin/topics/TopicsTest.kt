package io.alrelin.topics

import io.alrelin.models.PartitionOffset
import io.alrelin.reassignment.TopicReassignmentFragment
import io.alrelin.testing.onFx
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
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class TopicsTest {

    private fun menuItem(node: javafx.scene.Node, text: String): MenuItem = eventually {
        onFx { node.descendants().filterIsInstance<MenuButton>().flatMap { it.items.asSequence() }.firstOrNull { it.text == text && !it.isDisable } }
    }

    private fun windowWithButton(text: String): javafx.scene.Parent = eventually {
        onFx { Window.getWindows().filter { it.isShowing }.map { it.scene.root }.firstOrNull { r -> r.descendants().any { it is javafx.scene.control.ButtonBase && it.text == text } } }
    }

    private fun endOffsets(c: OpenCluster, topic: String, partitions: Int) =
        c.admin.listOffsets((0 until partitions).associate { TopicPartition(topic, it) to OffsetSpec.latest() }).all().get().values.map { it.offset() }

    private fun beginOffsets(c: OpenCluster, topic: String, partitions: Int) =
        c.admin.listOffsets((0 until partitions).associate { TopicPartition(topic, it) to OffsetSpec.earliest() }).all().get().values.map { it.offset() }

    @Test
    fun `the topics list shows each topic's partitions, replication and count, filters by name and exports what it shows`() = OpenCluster().use { c ->
        val prefix = uniqueName("list")
        c.admin.topic("$prefix-a", 3, records = 6)
        c.admin.topic("$prefix-b", 1)
        val view = c.show<TopicsView>()

        val a = eventually { onFx { view.allTopics.items.firstOrNull { it.name == "$prefix-a" && it.countProperty.value != null } } }
        assertEquals(3, a.partitionCount)
        assertEquals(1, a.replicationFactor)
        assertEquals(6L, a.countProperty.value)

        onFx { view.topicFilterTitleValue.value = prefix }
        assertEquals(listOf("$prefix-a", "$prefix-b"), onFx { view.allTopics.filteredItems.map { it.name } })

        val csv = Files.createTempFile("topics", ".csv").toFile()
        onFx { TopicDescriptionExporterFactory(view.alrelinConfig.raw(), view)().csv(csv).append(view.allTopics.filteredItems.toList()) }
        val rows = csv.readLines().drop(1).filter { it.isNotBlank() }
        assertEquals(2, rows.size, csv.readText())
        assertTrue(rows[0].contains("$prefix-a") && rows[1].contains("$prefix-b"), csv.readText())

        val tf = Files.createTempFile("topics", ".tf").toFile()
        onFx { WriteTopicsTerraform(view)(tf) }
        val text = tf.readText()
        assertTrue(text.contains("name               = \"$prefix-a\"") && text.contains("partitions         = 3"), text)
        assertEquals(2, Regex("resource \"kafka_topic\"").findAll(text).count(), text)
    }

    @Test
    fun `a topic created from its form is on the broker, and the list's actions empty and delete the selected topics`() = OpenCluster().use { c ->
        val name = uniqueName("created")
        val list = c.show<TopicsView>()
        val form = c.show<CreateTopicView>()
        // The form bounds the replication factor by the brokers it finds.
        eventuallyTrue(10) { onFx { form.maxReplicationFactor.value == 1 } }
        onFx {
            form.newTopic.name.value = name
            form.newTopic.partitions.value = 2
            form.newTopic.replicationFactor.value = 1
        }
        clickButton(form.root, "CREATE TOPIC")
        val described = eventually { runCatching { c.admin.describeTopics(listOf(name)).allTopicNames().get()[name] }.getOrNull() }
        assertEquals(2, described.partitions().size)

        // Fill it, then empty it through the list's selection menu.
        produce(name, 2, 4)
        onFx { list.load(true) }
        val row = eventually { onFx { list.allTopics.items.firstOrNull { it.name == name } } }
        onFx { row.isSelected = true }
        eventuallyTrue { onFx { list.selection.map { it.name } == listOf(name) } }
        val empty = menuItem(list.root, "Empty selected Topics...")
        javafx.application.Platform.runLater { empty.fire() }
        answerDialog().let { assertEquals("Confirm emptying 1 topic?", it) }
        eventuallyTrue { beginOffsets(c, name, 2) == listOf(2L, 2L) }

        val selected = eventually { onFx { list.allTopics.items.firstOrNull { it.name == name } } }
        onFx { selected.isSelected = true }
        eventuallyTrue { onFx { list.selection.map { it.name } == listOf(name) } }
        val delete = menuItem(list.root, "Delete selected Topics...")
        javafx.application.Platform.runLater { delete.fire() }
        answerDialog().let { assertTrue(it.startsWith("Confirm deleting 1 topic?"), it) }
        eventuallyTrue { name !in c.admin.listTopics().names().get() }
        assertEquals(emptyList(), closeDialogs())
    }

    @Test
    fun `a topic's view shows its partitions with leader, replicas and offsets per broker, and adds partitions, elects leaders and empties the topic`() = OpenCluster().use { c ->
        val name = c.admin.topic(uniqueName("one"), 2, records = 4)
        val described = runBlocking { c.controller.kafkaAdmin.describeTopicsWithoutOffsets(listOf(name)) }.first()
        val view = c.show<TopicView>(TopicView::topic to described, TopicView::queryForceRefresh to true)

        eventuallyTrue { onFx { view.topic.partitions!!.all { it.endOffset is PartitionOffset.Fixed } } }
        val p0 = onFx { view.topic.partitions!!.first() }
        assertEquals(0, p0.leaderId)
        assertEquals(listOf(0), p0.replicas.map { it.id })
        assertEquals(4L, onFx { view.topic.partitions!!.sumOf { it.endOffset.value!! } })
        assertEquals(1, onFx { view.partitionsPerBrokerProperty.size })

        // The items of the view's ADVANCED menu, built by the view's own setups.
        fun advanced(setup: (MenuItem) -> Unit) = javafx.application.Platform.runLater { MenuItem().also(setup).fire() }
        advanced(AddPartitionMenuSetup(view))
        val add = windowWithButton("ADD PARTITIONS")
        onFx {
            add.descendants().filterIsInstance<javafx.scene.control.Spinner<Int>>().first().valueFactory.value = 5
            add.descendants().filterIsInstance<CheckBox>().first().isSelected = true
        }
        clickButton(add, "ADD PARTITIONS")
        eventuallyTrue { c.admin.describeTopics(listOf(name)).allTopicNames().get()[name]!!.partitions().size == 5 }

        advanced(ElectionMenuItem(view, onFx { MenuButton() }))
        Thread.sleep(2000)
        assertEquals(emptyList(), closeDialogs())

        advanced(PartitionsCleanupMenuSetup(view))
        answerDialog()
        eventuallyTrue { beginOffsets(c, name, 2) == endOffsets(c, name, 2) }
        assertEquals(emptyList(), closeDialogs())
    }

    @Test
    fun `a throttled reassignment started from its fragment on the chosen brokers completes on the broker`() = OpenCluster().use { c ->
        val name = c.admin.topic(uniqueName("reassign"), 2, records = 2)
        val described = runBlocking { c.controller.kafkaAdmin.describeTopicsWithoutOffsets(listOf(name)) }.first()
        val fragment = c.show<TopicReassignmentFragment>(TopicReassignmentFragment::topic to described)
        eventuallyTrue { onFx { fragment.brokersCombobox.items.isNotEmpty() } }
        onFx {
            fragment.brokersCombobox.checkModel.checkAll()
            fragment.throttle.value = true
        }
        eventuallyTrue { onFx { fragment.canReassign.value } }
        clickButton(fragment.root, "Reassign")
        eventuallyTrue(60) { onFx { fragment.reassignmentSuccessful.value } }
        assertEquals(emptyMap(), c.admin.listPartitionReassignments().reassignments().get())
        assertEquals(emptyList(), closeDialogs())
    }
}
