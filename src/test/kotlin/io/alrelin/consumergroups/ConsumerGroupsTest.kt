/*
 * Drives the consumer-group screens against a local broker. Each test creates topics and groups
 * with the Kafka admin client, opens a view in an OpenCluster session, acts on it on the FX thread
 * through onFx, and checks both the view's models and what the broker reports. Groups come either
 * from committed offsets with no member, or from a live static consumer. groupView loads a group's
 * description and waits until its offsets are in before any test reads it. Anything filled in
 * asynchronously is awaited with eventually or eventuallyTrue rather than read once.
 */
package io.alrelin.consumergroups

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.models.ConsumerGroupState
import io.alrelin.models.LagValue
import io.alrelin.views.ChangeMainViewToConsumers
import org.apache.kafka.clients.admin.AdminClient
import tornadofx.uiComponent
import io.alrelin.clusters.awaitComponent
import javafx.scene.control.MenuButton
import io.alrelin.models.toTornado
import io.alrelin.models.ResetDecision
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.onFx
import io.alrelin.topics.OpenCluster
import io.alrelin.topics.answerDialog
import io.alrelin.topics.clickButton
import io.alrelin.topics.closeDialogs
import io.alrelin.topics.descendants
import io.alrelin.topics.eventually
import io.alrelin.topics.eventuallyTrue
import io.alrelin.topics.topic
import io.alrelin.topics.uniqueName
import io.alrelin.views.ConsumerGroupRemoveTopicView
import io.alrelin.views.ConsumerGroupResetView
import io.alrelin.views.consumers.ConsumerView
import io.alrelin.views.consumers.ConsumersExporterProvider
import io.alrelin.views.consumers.ConsumersView
import io.alrelin.views.topics.CreateConsumerGroupFragment
import io.alrelin.views.topics.TopicsView
import javafx.scene.control.ButtonBase
import javafx.scene.control.CheckBox
import javafx.scene.control.ComboBox
import javafx.scene.control.TableCell
import io.alrelin.views.SelectableTopic
import kotlinx.coroutines.runBlocking
import org.apache.kafka.clients.consumer.KafkaConsumer
import org.apache.kafka.clients.consumer.OffsetAndMetadata
import org.apache.kafka.common.TopicPartition
import org.apache.kafka.common.serialization.StringDeserializer
import org.junit.jupiter.api.Test
import java.nio.file.Files
import java.time.Duration
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class ConsumerGroupsTest {

    /** A group with committed offsets on the partitions of [topic] (no member). */
    private fun OpenCluster.committed(group: String, topic: String, vararg offsets: Long): String {
        // Offsets are taken in partition order: committed(g, t, 1, 2) commits offset 1 on
        // partition 0 and offset 2 on partition 1. With no member the group's state is Empty, and
        // its lag is the topic's end offsets minus these.
        admin.alterConsumerGroupOffsets(group, offsets.withIndex().associate { (p, o) -> TopicPartition(topic, p) to OffsetAndMetadata(o) }).all().get()
        // Returning the group id lets a caller create the group and keep its name in one
        // expression.
        return group
    }

    /** A live static member of [group] reading [topic]; it stays in the group until closed. */
    private fun member(group: String, topic: String): KafkaConsumer<String, String> =
        KafkaConsumer(
            mapOf<String, Any>(
                "bootstrap.servers" to LocalKafka.bootstrapServers, "group.id" to group, "group.instance.id" to "$group-static",
                "session.timeout.ms" to 60000, "enable.auto.commit" to false, "auto.offset.reset" to "earliest",
            ), StringDeserializer(), StringDeserializer()
        ).apply {
            // The loop polls every 200 ms until the group assigns partitions or 30 seconds pass.
            // If the time runs out, the assignment is still empty and the commit below covers
            // nothing.
            subscribe(listOf(topic))
            val end = System.currentTimeMillis() + 30000
            while (assignment().isEmpty() && System.currentTimeMillis() < end) poll(Duration.ofMillis(200))
            // Offset 1 is committed on every assigned partition. On a 2-partition topic holding 6
            // records, the lag is 6 - 2 = 4, as the members test expects.
            commitSync(assignment().associateWith { OffsetAndMetadata(1) })
        }

    /**
     * The result is keyed by partition number only, so it suits a group that reads one topic, for
     * example {0=0, 1=0} after the earliest reset.
     */
    private fun committedOn(c: OpenCluster, group: String) =
        c.admin.listConsumerGroupOffsets(group).partitionsToOffsetAndMetadata().get().mapKeys { it.key.partition() }.mapValues { it.value.offset() }

    private fun groupView(c: OpenCluster, group: String): ConsumerView {
        // The description comes from the controller's kafkaAdmin and is converted with toTornado
        // before it is handed to the view, with queryForceRefresh set.
        val described = runBlocking { c.controller.kafkaAdmin.describeConsumerGroups(listOf(group)) }.first()
        val view = c.show<ConsumerView>(ConsumerView::consumerGroup to described.toTornado(), ConsumerView::queryForceRefresh to true)
        // Every caller reads offsets, lag or the group model right after this, so the helper waits
        // until topics with offsets are present and loading has ended.
        eventuallyTrue { onFx { view.consumerGroup.consumedTopicsWithOffsets.isNotEmpty() && !view.consumerGroup.loading } }
        return view
    }

    @Test
    fun `the groups list shows each group's state, members, topics and overall lag, filters by id and exports what it shows`() = OpenCluster(inMainWindow = true).use { c ->
        val prefix = uniqueName("groups")
        // Ten records over two partitions: group a commits 1 and 2, giving lag 10 - 3 = 7, and
        // group b commits 5 and 5, giving lag 0.
        val topic = c.admin.topic(uniqueName("read"), 2, records = 10)
        c.committed("$prefix-a", topic, 1, 2)
        c.committed("$prefix-b", topic, 5, 5)
        val main = c.mainView
        onFx { main.fire(ChangeMainViewToConsumers) }
        val view = eventually { onFx { main.root.center?.uiComponent<ConsumersView>() } }

        // The list fills in asynchronously after the screen change, so the test waits for group
        // a's row to be loaded with its offsets.
        val a = eventually { onFx { view.allConsumerGroups.items.firstOrNull { it.groupId == "$prefix-a" && !it.loading && it.consumedTopicsWithOffsets.isNotEmpty() } } }
        assertEquals(ConsumerGroupState.Empty, a.state)
        assertEquals(0, a.members.size)
        assertEquals(listOf(topic), a.consumedTopics)
        // The list's Overall Lag: the lags of the group's partitions, summed.
        val overall = onFx { view.mainTable.columns.flatMap { listOf(it) + it.columns }.first { it.text == "Overall Lag" } }
        // The column search covers one level of nested columns. The cell holds a
        // NonNullWrapperOrdered wrapping a LagValue, which is unwrapped to the number.
        assertEquals(7L, onFx { ((overall.getCellData(view.mainTable.items.indexOf(a)) as NonNullWrapperOrdered<*>).value as LagValue).value })

        onFx { view.consumerGroupFilterTitleValue.value = prefix }
        // Filtering by this test's unique prefix leaves exactly its two groups, in id order,
        // whatever other groups the broker holds.
        eventuallyTrue { onFx { view.allConsumerGroups.filteredItems.map { it.groupId } == listOf("$prefix-a", "$prefix-b") } }

        val csv = Files.createTempFile("groups", ".csv").toFile()
        // The filtered rows are written to a temporary CSV file through the exporter that
        // ConsumersExporterProvider builds for this view.
        onFx { ConsumersExporterProvider(view)().csv(csv).append(view.allConsumerGroups.filteredItems.toList()) }
        // The header line is dropped, and so are blank lines.
        val rows = csv.readLines().drop(1).filter { it.isNotBlank() }
        assertEquals(2, rows.size, csv.readText())
        // The id may be written bare or in quotes, so either form passes.
        assertTrue(rows[0].startsWith("$prefix-a") || rows[0].contains("\"$prefix-a\""), csv.readText())
        // Fields are split on semicolons, and the third one must be group a's overall lag, 7.
        assertEquals("7", rows[0].split(";")[2], csv.readText())
    }

    @Test
    fun `a group's view lists its members with their partitions, offsets and lag, and removes its members`() = OpenCluster().use { c ->
        val group = uniqueName("members")
        val topic = c.admin.topic(uniqueName("read"), 2, records = 6)
        // use closes the consumer at the end, so the static member also leaves when an assertion
        // fails.
        member(group, topic).use {
            val view = groupView(c, group)
            val members = onFx { view.allMembers.toList() }
            assertEquals(listOf("$group-static"), members.map { it.groupInstanceId })
            assertEquals(setOf(0, 1), onFx { members.single().assignment.topicPartitions.map { it.partition }.toSet() })
            // Lag summed over both partitions: 6 records minus offset 1 on each of the two
            // partitions gives 4.
            assertEquals(4L, onFx { view.consumerGroup.consumersLagProperty.value?.values?.sumOf { it.value } })

            // Removal is started with the action's text. The dialog that follows is answered
            // before the test waits for the broker to report no members.
            onFx { view.removeMembers(view.root, "Remove All Members") }
            answerDialog()
            eventuallyTrue { c.admin.describeConsumerGroups(listOf(group)).all().get()[group]!!.members().isEmpty() }
            assertEquals(emptyList(), closeDialogs())
        }
    }

    @Test
    fun `the reset view previews the earliest offsets of the chosen partitions and commits them`() = OpenCluster().use { c ->
        val topic = c.admin.topic(uniqueName("reset"), 2, records = 8)
        // Eight records over two partitions, with committed offsets 3 and 4.
        val group = c.committed(uniqueName("reset"), topic, 3, 4)
        val groupView = groupView(c, group)
        val reset = c.show<ConsumerGroupResetView>(ConsumerGroupResetView::consumerGroup to groupView.consumerGroup)

        // bulkDecision takes the decision's discriminant. Earliest moves both partitions of the
        // fresh topic to offset 0.
        onFx { reset.bulkDecision.value = ResetDecision.Earliest.discriminant }
        assertEquals(listOf(0L, 0L), onFx { reset.committedOffsetsList.map { it.newOffset } })
        // The button text carries the number of partitions to change, two here.
        clickButton(reset.root, "CHANGE OFFSETS (2)")
        eventuallyTrue { committedOn(c, group) == mapOf(0 to 0L, 1 to 0L) }
        // The dialog is answered only once the broker shows the new offsets.
        answerDialog()
        // Ending the lambda with Unit keeps the test's result independent of what answerDialog
        // returns.
        Unit
    }

    @Test
    fun `each reset strategy computes its new offsets within the partition's bounds`() = OpenCluster().use { c ->
        val topic = c.admin.topic(uniqueName("strategies"), 1, records = 10)
        // One partition holding ten records, with the group committed at offset 4.
        val group = c.committed(uniqueName("strategies"), topic, 4)
        val reset = c.show<ConsumerGroupResetView>(ConsumerGroupResetView::consumerGroup to groupView(c, group).consumerGroup)
        // Reads the single partition's new offset on the FX thread after each change of strategy.
        fun newOffset() = onFx { reset.committedOffsetsList.single().newOffset }

        // The bounds the strategies are clamped to are earliest 0 and latest 10, with current
        // offset 4.
        assertEquals(listOf(0L, 10L, 4L), onFx { reset.committedOffsetsList.single().run { listOf(earliestOffset, latestOffset, currentOffset) } })
        onFx { reset.bulkDecision.value = ResetDecision.Latest.discriminant }
        assertEquals(10L, newOffset())
        onFx { reset.bulkDecision.value = ResetDecision.LatestMinusX.discriminant }
        onFx { reset.bulkLatestMinusX.value = 3 }
        // Latest minus 3: 10 - 3 = 7.
        assertEquals(7L, newOffset())
        onFx { reset.bulkLatestMinusX.value = 30 }
        // 10 - 30 would be -20, so the result is held at the earliest offset, 0.
        assertEquals(0L, newOffset())
        onFx { reset.bulkDecision.value = ResetDecision.CurrentOffsetMinusX.discriminant }
        onFx { reset.bulkCurrentOffsetMinusX.value = -2 }
        // A negative X moves forward: 4 - (-2) = 6.
        assertEquals(6L, newOffset())
        onFx { reset.bulkCurrentOffsetMinusX.value = 20 }
        // 4 - 20 would be -16, so the result is held at 0.
        assertEquals(0L, newOffset())
        // A time before every record gives the first offset, one after them the end.
        onFx { reset.bulkDecision.value = ResetDecision.SpecificDateTime.discriminant }
        // One hour before now, in the zone the view shows dates in, comes before every record this
        // test wrote.
        onFx { reset.bulkSpecificDateTime.value = reset.newLocalDateTime(reset.showDatesAsUTC).minusHours(1) }
        // The test waits for time-based results instead of reading them at once.
        eventuallyTrue { newOffset() == 0L }
        onFx { reset.bulkDecision.value = ResetDecision.NowMinusDuration.discriminant }
        onFx { reset.bulkNowMinusDuration.value = 3600 }
        eventuallyTrue { newOffset() == 0L }
        // A negative duration looks past the last record: the end.
        onFx { reset.bulkNowMinusDuration.value = -3600 }
        eventuallyTrue { newOffset() == 10L }
        // None yields no new offset at all, so the value read is null.
        onFx { reset.bulkDecision.value = ResetDecision.None.discriminant }
        assertEquals(null, newOffset())
    }

    @Test
    fun `a group is created on the topics selected in the main window's list, loses a topic's offsets, then is deleted from its view`() = run {
        // The topics are there when the main window opens on its first screen, the topics list.
        val (topicA, topicB) = AdminClient.create(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers)).use {
            // The topics are created with a standalone client, which is closed before the main
            // window opens.
            listOf(it.topic(uniqueName("first"), 1, records = 3), it.topic(uniqueName("second"), 1, records = 3))
        }
        OpenCluster(inMainWindow = true).use { c -> createdFromTheList(c, topicA, topicB) }
    }

    private fun createdFromTheList(c: OpenCluster, topicA: String, topicB: String) {
        val group = uniqueName("created")
        val main = c.mainView
        val list = eventually { onFx { main.root.center?.uiComponent<TopicsView>() } }
        // Once the list has loaded every topic's groups, which the dialog lists as the existing ones.
        val rows = eventually(60) { onFx { list.allTopics.items.filter { it.name in listOf(topicA, topicB) && it.countProperty.value != null }.takeIf { it.size == 2 && list.allTopics.items.all { t -> t.internal || t.consumerGroupsProperty.value != null } } } }
        // Rows are ticked on the FX thread, and the list's selection is then awaited to hold
        // exactly both topics.
        onFx { rows.forEach { it.isSelected = true } }
        eventuallyTrue { onFx { list.selection.map { it.name }.toSet() == setOf(topicA, topicB) } }
        // Searches every MenuButton under the list for the enabled item with this text, and waits
        // until one exists.
        val item = eventually { onFx { list.root.descendants().filterIsInstance<MenuButton>().flatMap { it.items.asSequence() }.firstOrNull { it.text == "Create consumer group for selected topics..." && !it.isDisable } } }
        // The item is fired with runLater rather than onFx, so the test thread does not wait on
        // the handler. The fragment it opens is then awaited with awaitComponent.
        javafx.application.Platform.runLater { item.fire() }
        val create = awaitComponent<CreateConsumerGroupFragment>()
        // The create dialog must receive exactly the two selected topics.
        assertEquals(setOf(topicA, topicB), onFx { create.topics.map { it.name }.toSet() })
        onFx {
            // The first text field takes the group name, and the first combo box takes the initial
            // offset type.
            create.root.descendants().filterIsInstance<javafx.scene.control.TextField>().first().text = group
            @Suppress("UNCHECKED_CAST")
            (create.root.descendants().filterIsInstance<ComboBox<Any>>().first()).value = io.alrelin.models.InitialOffsetType.Latest
        }
        clickButton(create.root, "CREATE CONSUMER GROUP")
        // Latest puts each partition's committed offset at its end, which is 3 for both
        // one-partition topics of 3 records.
        eventuallyTrue { c.admin.listConsumerGroupOffsets(group).partitionsToOffsetAndMetadata().get().size == 2 }
        assertEquals(setOf(3L), c.admin.listConsumerGroupOffsets(group).partitionsToOffsetAndMetadata().get().values.map { it.offset() }.toSet())

        val view = groupView(c, group)
        // Opens the remove-topic view on the group model that groupView loaded.
        val remove = c.show<ConsumerGroupRemoveTopicView>(ConsumerGroupRemoveTopicView::consumerGroup to view.consumerGroup)
        // Only the first topic stays ticked.
        eventuallyTrue { onFx { remove.root.descendants().filterIsInstance<TableCell<*, *>>().any { (it.tableRow?.item as? SelectableTopic)?.topic == topicB && it.graphic is CheckBox } } }
        onFx {
            // A checkbox is set when its row's topic is topicA and cleared otherwise. The ticked
            // topic is the one whose offsets are removed.
            remove.root.descendants().filterIsInstance<TableCell<*, *>>()
                .forEach { cell -> (cell.graphic as? CheckBox)?.isSelected = (cell.tableRow?.item as? SelectableTopic)?.topic == topicA }
        }
        clickButton(remove.root, "REMOVE TOPICS")
        eventuallyTrue { c.admin.listConsumerGroupOffsets(group).partitionsToOffsetAndMetadata().get().keys.map { it.topic() } == listOf(topicB) }
        // The first topic's offsets are gone, the second's stay.
        answerDialog()

        // The group's own view is used for deletion. After the dialog is answered, the group must
        // disappear from the broker's list.
        clickButton(view.root, "Delete Group...")
        answerDialog()
        eventuallyTrue { group !in c.admin.listConsumerGroups().all().get().map { it.groupId() } }
        assertEquals(emptyList(), closeDialogs())
    }
}
