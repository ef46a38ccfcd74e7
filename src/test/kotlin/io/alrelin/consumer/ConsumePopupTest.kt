/*
 * Tests the consumer window and the consume call under it against the local broker. Each test
 * connects with its own scope, creates fresh topics, writes records with plain Kafka producers and
 * opens a ConsumePopup detached, as the main view does. It then presses the window's buttons and
 * waits, on the FX thread, for the records table to fill. One test calls consumeRecords directly
 * with domain requests to check start points, limits and filters; the others cover serdes for
 * longs, internal topics, schema registry formats and raw bytes, the record details window, export
 * and templates. Each test ends by closing its windows and cleaning the controller.
 */
package io.alrelin.consumer

import com.fasterxml.jackson.databind.ObjectMapper
import io.alrelin.client.consumeRecords
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.views.clients.ProduceSerdeType
import io.alrelin.views.clients.consumer.ConsumedRecordsExporter
import io.confluent.kafka.schemaregistry.avro.AvroSchema
import io.confluent.kafka.schemaregistry.client.CachedSchemaRegistryClient
import io.confluent.kafka.schemaregistry.json.JsonSchema
import io.confluent.kafka.schemaregistry.json.JsonSchemaProvider
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchema
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchemaProvider
import io.confluent.kafka.schemaregistry.rest.SchemaRegistryMain
import io.confluent.kafka.serializers.subject.TopicNameStrategy
import javafx.scene.control.TabPane
import org.apache.kafka.common.serialization.ByteArraySerializer
import java.net.ServerSocket
import java.nio.ByteBuffer
import io.alrelin.testing.LocalKafka
import io.alrelin.clusters.awaitComponent
import io.alrelin.testing.onFx
import io.alrelin.views.MainView
import io.alrelin.views.clients.consumer.ConsumeFilter
import io.alrelin.views.clients.consumer.ConsumePopup
import io.alrelin.views.clients.consumer.ConsumeSerdeType
import io.alrelin.views.clients.consumer.ConsumeWhile
import io.alrelin.views.clients.consumer.ConsumedRecord
import io.alrelin.views.clients.consumer.ConsumedRecordDetailsPopup
import io.alrelin.views.clients.consumer.ConsumerOptions
import io.alrelin.views.clients.consumer.ConsumerTemplate
import io.alrelin.views.clients.consumer.Earliest
import io.alrelin.views.clients.consumer.SaveJsonFileAction
import javafx.application.Platform
import javafx.scene.control.Button
import javafx.scene.control.ButtonType
import javafx.scene.control.DialogPane
import javafx.scene.control.MenuButton
import javafx.scene.control.TableCell
import javafx.scene.control.TableRow
import javafx.scene.control.TableView
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.control.TextField
import javafx.stage.Stage
import javafx.stage.Window
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.apache.kafka.clients.consumer.KafkaConsumer
import org.apache.kafka.clients.consumer.OffsetAndMetadata
import org.apache.kafka.clients.producer.KafkaProducer
import org.apache.kafka.clients.producer.ProducerRecord
import org.apache.kafka.common.TopicPartition
import org.apache.kafka.common.serialization.LongSerializer
import org.apache.kafka.common.serialization.StringDeserializer
import org.apache.kafka.common.serialization.StringSerializer
import org.junit.jupiter.api.Test
import tornadofx.asObservable
import tornadofx.find
import java.nio.file.Files
import java.util.UUID
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import io.alrelin.consumer.kafka.ConsumeEvent as Event
import io.alrelin.consumer.kafka.ConsumeFilter as DomainFilter
import io.alrelin.consumer.kafka.ConsumeFrom as DomainFrom
import io.alrelin.consumer.kafka.ConsumeLimit as DomainLimit
import io.alrelin.consumer.kafka.ConsumeRequest
import io.alrelin.consumer.kafka.DecodedRecord

/** The schema registry stand-in, in this JVM on a free loopback port. */
private val registryUrl: String by lazy {
    // The port comes from a socket that is closed at once, so the registry can bind it; lazy
    // starts the server on first use, and later tests reuse it.
    val port = ServerSocket(0).use { it.localPort }
    // The server gets the port as its only argument, and the URL below is built from the same
    // port.
    SchemaRegistryMain.main(arrayOf(port.toString()))
    "http://127.0.0.1:$port"
}

class ConsumePopupTest {
    /**
     * Every template reads one topic from Earliest; the options lambda runs after these defaults,
     * so a test can override any of them.
     */
    private fun template(topic: String, options: ConsumerOptions.() -> Unit = {}) =
        ConsumerTemplate(options = ConsumerOptions(topics = mutableListOf(topic).asObservable(), from = Earliest).apply(options))

    /** The consumer window as the main view opens it on OpenConsumer. */
    private fun open(connected: Connected, topic: String?, template: ConsumerTemplate?): Pair<ConsumePopup, Stage> = onFx {
        // A null topic gives a null topicsParam, so the window takes its topics from the template
        // alone, or from nothing when the template is null too.
        val popup = find<ConsumePopup>(connected.scope, mapOf(ConsumePopup::topicsParam to topic?.let { listOf(it) }, ConsumePopup::templateParam to template))
        // openDetached returns the Stage, which each test closes when it is done.
        popup to MainView.openDetached(popup)
    }

    @Suppress("UNCHECKED_CAST")
    private fun ConsumePopup.records() = root.lookupAll(".table-view").first { table -> (table as TableView<*>).columns.any { it.text == "Value" } } as TableView<ConsumedRecord>

    /**
     * The button is looked up and fired on the FX thread, and only a visible button with exactly
     * this text matches.
     */
    private fun ConsumePopup.click(text: String) = onFx { root.labeled<Button>(text).fire() }

    /**
     * The START button turns enabled again once the consumer has stopped, so that is what the wait
     * checks.
     */
    private fun ConsumePopup.waitStopped() = waitFor("the consumer to stop") { !root.labeled<Button>("START").isDisabled }

    @Test
    fun `consumes a topic from its beginning, stops and resumes where it stopped`() {
        val connected = connect()
        val topic = newTopic()
        // Five records, k0 to v0 up to k4 to v4, are written before the window opens.
        produce(topic, *Array(5) { "k$it" to "v$it" })
        val (popup, stage) = open(connected, topic, template(topic))

        popup.click("START")
        waitFor("5 records") { popup.records().items.size == 5 }
        popup.click("STOP")
        popup.waitStopped()
        produce(topic, "k5" to "v5", "k6" to "v6")
        // After RESUME the table reaches 7 rows, not 12: reading goes on from where it stopped
        // instead of starting over.
        popup.click("RESUME")
        waitFor("7 records") { popup.records().items.size == 7 }
        popup.click("STOP")
        popup.waitStopped()

        // Seven distinct offsets along with the seven values show that no record was shown twice
        // across the stop and the resume.
        assertEquals((0..6).map { "v$it" }.toSet(), onFx { popup.records().items.map { it.valueNotNull } }.toSet())
        assertEquals(7, onFx { popup.records().items.map { it.offset }.distinct().size })
        onFx { stage.close() }
        // The controller is cleaned once the window is closed, which ends the connection this test
        // opened.
        connected.controller.clean()
    }

    @Test
    fun `start points, limits and filters of the consumer`() {
        val connected = connect()
        // Two partitions; record i goes to partition i % 2, so partition 0 holds k0, k2, k4, k6,
        // k8 at offsets 0 to 4, and partition 1 holds the odd keys.
        val topic = newTopic(2)
        KafkaProducer(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers), StringSerializer(), StringSerializer()).use { producer ->
            (0 until 10).forEach { i ->
                producer.send(ProducerRecord(topic, i % 2, "k$i", """{"n":$i,"tag":"${if (i < 5) "low" else "high"}"}""").apply {
                    // Header h is "three" for i = 0, 3, 6 and 9 and "other" for the rest; the
                    // values tag 0 to 4 as low and 5 to 9 as high.
                    headers().add("h", (if (i % 3 == 0) "three" else "other").toByteArray())
                }).get()
            }
        }
        val admin = connected.controller.kafkaAdmin
        // Only Record events are kept, and their keys come back sorted, so results from both
        // partitions compare in a stable order.
        fun consume(from: DomainFrom, limit: DomainLimit, filter: DomainFilter = DomainFilter.NoFilter) = runBlocking {
            withTimeout(30_000) {
                admin.consumeRecords(ConsumeRequest(listOf(topic), emptyMap(), from, limit, filter), null) { DecodedRecord(it.key()?.decodeToString(), it.value()?.decodeToString()) }
                    .filterIsInstance<Event.Record>().map { it.decoded.key!! }.toList().sorted()
            }
        }
        // These build the Scala Options the domain filters take: some for a set field, none for an
        // unused one.
        val some = { s: String -> scala.Option.apply(s) }
        val none = scala.Option.empty<String>()

        // From offset 2, two per partition: k4 and k6 from partition 0, k5 and k7 from partition
        // 1.
        assertEquals(listOf("k4", "k5", "k6", "k7"), consume(DomainFrom.FromOffset(2), DomainLimit.NumberOfMessagesPerPartition(2)))
        // Latest minus 1, one per partition, gives the last record of each partition: k8 and k9.
        assertEquals(listOf("k8", "k9"), consume(DomainFrom.LatestMinusX(1), DomainLimit.NumberOfMessagesPerPartition(1)))
        // NumberOfMessages caps the total across partitions, so only the count is checked, not
        // which records came.
        assertEquals(3, consume(DomainFrom.Earliest, DomainLimit.NumberOfMessages(3)).size)
        // Until now takes all ten records; sorted as strings, k0 to k9 keep their numeric order.
        assertEquals((0..9).map { "k$it" }.sorted(), consume(DomainFrom.Earliest, DomainLimit.UntilTimestamp(java.time.Instant.now())))
        // JSON path on the value, and no header h=three
        assertEquals(listOf("k5", "k7", "k8"), consume(DomainFrom.Earliest, DomainLimit.UntilTimestamp(java.time.Instant.now()),
            DomainFilter.And(scala.jdk.javaapi.CollectionConverters.asScala(listOf<DomainFilter>(
                DomainFilter.JsonPath(none, none, some(".tag"), some("high")),
                DomainFilter.DoesNotContain(none, none, some("h"), some("three"))
            )).toList())))
        // Only the values with n equal to 1 or 3 match; the word boundary keeps a number that
        // starts with 1 or 3 but has more digits from matching.
        assertEquals(listOf("k1", "k3"), consume(DomainFrom.Earliest, DomainLimit.UntilTimestamp(java.time.Instant.now()),
            DomainFilter.Regex(none, some("\"n\":[13]\\b"), none, none)))
        connected.controller.clean()
    }

    @Test
    fun `values read as longs, and the internal consumer offsets and transaction state records decoded`() {
        val connected = connect()
        val topic = newTopic()
        // The value is written with a LongSerializer, so the window has to read it as a long, not
        // as text.
        KafkaProducer(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers), StringSerializer(), LongSerializer()).use {
            it.send(ProducerRecord(topic, "answer", 42L)).get()
        }
        val group = "t8-group-" + UUID.randomUUID()
        // Committing offset 1 for a fresh group on partition 0 writes a record to
        // __consumer_offsets whose key names the group.
        KafkaConsumer(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers, "group.id" to group), StringDeserializer(), StringDeserializer()).use {
            it.commitSync(mapOf(TopicPartition(topic, 0) to OffsetAndMetadata(1)))
        }
        // With a null topic, the topic comes from the template alone; the window stops after one
        // record.
        val (longs, stage1) = open(connected, null, template(topic) {
            valueSerde = ConsumeSerdeType.LongSerde
            to = ConsumeWhile.NumberOfMessages(1)
        })
        longs.click("START")
        waitFor("the long value") { longs.records().items.size == 1 }
        // The long is shown as its decimal text.
        assertEquals("42", onFx { longs.records().items.single().valueNotNull })

        val (offsets, stage2) = open(connected, null, template("__consumer_offsets") {
            keySerde = ConsumeSerdeType.ConsumerOffsetsKey
            valueSerde = ConsumeSerdeType.ConsumerOffsetsValue
            // Filtering on the key by the fresh group name skips the commits of every other group
            // on the broker.
            filter = ConsumeFilter.Contains(keyPattern = group)
            to = ConsumeWhile.NumberOfMessages(1)
        })
        offsets.click("START")
        waitFor("the group's commit") { offsets.records().items.size == 1 }
        val commit = onFx { offsets.records().items.single() }
        assertTrue(commit.keyNotNull.contains(topic), commit.keyNotNull)
        // The value holds the committed offset, 1.
        assertTrue(commit.valueNotNull.contains("1"), commit.valueNotNull)

        val transactional = "t8-tx-" + UUID.randomUUID()
        // A transactional producer that commits one record makes the broker write transaction
        // state records keyed by the transactional id.
        KafkaProducer(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers, "transactional.id" to transactional), StringSerializer(), StringSerializer()).use {
            it.initTransactions()
            it.beginTransaction()
            it.send(ProducerRecord(newTopic(), "k", "v")).get()
            it.commitTransaction()
        }
        val (transactions, stage3) = open(connected, null, template("__transaction_state") {
            keySerde = ConsumeSerdeType.TransactionStateKey
            valueSerde = ConsumeSerdeType.TransactionStateValue
            filter = ConsumeFilter.Contains(keyPattern = transactional)
            // Several state records may be written for one transaction, so the window reads on
            // until one of them shows CompleteCommit and is then stopped.
            to = ConsumeWhile.Forever
        })
        transactions.click("START")
        waitFor("the committed transaction") { transactions.records().items.any { it.valueNotNull.contains("\"state\": \"CompleteCommit\"") } }
        transactions.click("STOP")
        transactions.waitStopped()
        // Every record read, not only the last one, must name the transactional id in both key and
        // value, which shows the key filter held.
        assertTrue(onFx { transactions.records().items.all { it.keyNotNull.contains(transactional) && it.valueNotNull.contains(transactional) } })
        onFx { stage1.close(); stage2.close(); stage3.close() }
        connected.controller.clean()
    }

    @Test
    fun `values read through the schema registry as Avro, Protobuf and JSON Schema`() {
        // Setting the registry URL here is the first use of registryUrl, which starts the registry
        // server.
        val connected = connect(ClusterConfigurationJson(clusterName = "clients-sr-" + UUID.randomUUID(), bootstrapServers = LocalKafka.bootstrapServers)
            .apply { schemaRegistry.url = registryUrl })
        val sr = connected.cluster.schemaRegistry.raw()
        // The client takes the Protobuf and JSON Schema providers, so it can register those schema
        // types as well as Avro.
        val registry = CachedSchemaRegistryClient(listOf(registryUrl), 10, listOf(ProtobufSchemaProvider(), JsonSchemaProvider()), null)
        val avroSchema = """{"type":"record","name":"User","fields":[{"name":"name","type":"string"},{"name":"age","type":"int"}]}"""
        val protoSchema = "syntax = \"proto3\";\nmessage User {\n  string name = 1;\n  int32 age = 2;\n}\n"
        // Three fresh topics, one for each format.
        val (avro, proto, json) = List(3) { newTopic() }
        // The subjects are named topic + "-value", which matches the TopicNameStrategy the
        // producer serdes use below.
        registry.register("$avro-value", AvroSchema(avroSchema))
        registry.register("$proto-value", ProtobufSchema(protoSchema))
        // The schema id is kept for the wire format: a zero byte, the id as four big-endian bytes,
        // then the JSON text itself.
        val jsonId = registry.register("$json-value", JsonSchema("""{"type":"object","properties":{"name":{"type":"string"}}}"""))
        // Avro and Protobuf written as the producer window writes them, JSON Schema in the registry's wire format
        val values = mapOf(
            avro to ProduceSerdeType.AvroSR(false, avroSchema, TopicNameStrategy(), sr).stringSerializer.serialize(avro, """{"name":"alice","age":30}"""),
            proto to ProduceSerdeType.ProtobufSR(false, protoSchema, TopicNameStrategy(), sr).stringSerializer.serialize(proto, """{"name":"bob","age":40}"""),
            json to byteArrayOf(0) + ByteBuffer.allocate(4).putInt(jsonId).array() + """{"name":"carol"}""".toByteArray(),
        )
        // The values are already bytes, so they are sent through a ByteArraySerializer under the
        // key k.
        KafkaProducer(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers), StringSerializer(), ByteArraySerializer()).use { producer ->
            values.forEach { (topic, bytes) -> producer.send(ProducerRecord(topic, "k", bytes)).get() }
        }
        // Each topic gets its own window with the matching serde, and the shown value must equal
        // the JSON text exactly, field order included.
        listOf(
            Triple(avro, ConsumeSerdeType.AvroSR, """{"name":"alice","age":30}"""),
            Triple(proto, ConsumeSerdeType.ProtoSR, """{"name":"bob","age":40}"""),
            Triple(json, ConsumeSerdeType.JsonSR, """{"name":"carol"}"""),
        ).forEach { (topic, serde, expected) ->
            val (popup, stage) = open(connected, null, template(topic) { valueSerde = serde; to = ConsumeWhile.NumberOfMessages(1) })
            // The window reads one record and then stops on its own.
            popup.click("START")
            waitFor("the value read as $serde") { popup.records().items.size == 1 }
            assertEquals(expected, onFx { popup.records().items.single().valueNotNull })
            onFx { stage.close() }
        }
        // The controller is cleaned after every window has been closed.
        connected.controller.clean()
    }

    @Test
    fun `bytes shown in hex in a record's window, and the records read exported`() {
        val connected = connect()
        val topic = newTopic()
        KafkaProducer(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers), StringSerializer(), ByteArraySerializer()).use {
            // The bytes CA FE 00 01 are not valid text, so the value can only be shown faithfully
            // as bytes.
            it.send(ProducerRecord(topic, "bin", byteArrayOf(0xCA.toByte(), 0xFE.toByte(), 0, 1))).get()
            it.send(ProducerRecord(topic, "text", "hello".toByteArray())).get()
        }
        // The Bytes serde with a limit of two reads both records, the binary one and the text one.
        val (popup, stage) = open(connected, topic, template(topic) { valueSerde = ConsumeSerdeType.Bytes; to = ConsumeWhile.NumberOfMessages(2) })
        popup.click("START")
        waitFor("the records") { popup.records().items.size == 2 }
        val bin = onFx { popup.records().items.first { it.keyNotNull == "bin" } }
        // The table shows the Base64 form of the four bytes written above.
        assertEquals("yv4AAQ==", bin.valueNotNull)

        // The details window is found with the record as its parameter and opened in a window of
        // its own.
        val details = onFx { find<ConsumedRecordDetailsPopup>(connected.scope, mapOf(ConsumedRecordDetailsPopup::consumedRecord to bin)).also { it.openWindow() } }
        // The HEX tab is selected on the FX thread, and the wait below lets its table fill in.
        val hex = onFx { (details.root.lookup(".tab-pane") as TabPane).let { pane -> pane.tabs.first { it.text == "Value (HEX)" }.also { pane.selectionModel.select(it) } } }
        waitFor("the hex rows") { (hex.content?.lookup(".table-view") as TableView<*>?)?.items?.isNotEmpty() == true }
        // The first column is skipped; the next four cells of row 0 hold the four bytes in
        // uppercase hex.
        assertEquals(listOf("CA", "FE", "00", "01"), onFx { (hex.content.lookup(".table-view") as TableView<*>).columns.drop(1).take(4).map { it.getCellData(0) } })

        // What the window's export menu writes, in each of its formats
        assertEquals(listOf("CSV", "JSON"), onFx { popup.root.labeled<MenuButton>("Export").items.map { it.text } })
        // The rows are copied on the FX thread, and the exporter then writes them from the test
        // thread.
        val shown = onFx { popup.records().items.toList() }
        val json = Files.createTempFile("records", ".json").toFile()
        ConsumedRecordsExporter(false).json(json).append(shown)
        // The JSON export is an array of objects with key and value, the values in the same Base64
        // as the table.
        assertEquals(mapOf("bin" to "yv4AAQ==", "text" to "aGVsbG8="), ObjectMapper().readTree(json).associate { it["key"].asText() to it["value"].asText() })
        val csv = Files.createTempFile("records", ".csv").toFile()
        ConsumedRecordsExporter(false).csv(csv).append(shown)
        // Two records give three lines in the CSV.
        assertEquals(3, csv.readLines().size)
        // Fields are separated by ";": the topic, then partition 0, and further on the key bin
        // followed by its Base64 value.
        assertTrue(csv.readLines().any { it.startsWith("$topic;0;") && it.contains(";bin;yv4AAQ==;") })
        onFx { details.close(); stage.close() }
        connected.controller.clean()
    }

    @Test
    fun `a double click on a record's row opens its details window, which shows it and saves its value`() {
        val connected = connect()
        val topic = newTopic()
        // A JSON value, read with the Json serde, whose content the saved file must hold.
        produce(topic, "id-1" to """{"name":"alice"}""")
        val (popup, stage) = open(connected, topic, template(topic) { valueSerde = ConsumeSerdeType.Json; to = ConsumeWhile.NumberOfMessages(1) })
        popup.click("START")
        waitFor("the record") { popup.records().items.size == 1 }

        // Rows are built after the items arrive, so the test waits for a row that holds a record
        // before clicking.
        waitFor("the record's row") { popup.records().lookupAll(".table-row-cell").any { (it as TableRow<*>).item != null } }
        onFx {
            // The cell must belong to a filled row; an empty cell would open nothing.
            val cell = popup.records().lookupAll(".table-cell").first { (it as TableCell<*, *>).tableRow?.item != null }
            // What a double click in the middle of the cell does: the first press selects the row, the second click opens it
            val at = cell.localToScene(cell.boundsInLocal)
            // A press and a release with count 1, then a click with count 2.
            listOf(MouseEvent.MOUSE_PRESSED to 1, MouseEvent.MOUSE_RELEASED to 1, MouseEvent.MOUSE_CLICKED to 2).forEach { (type, count) ->
                cell.fireEvent(MouseEvent(type, at.centerX, at.centerY, at.centerX, at.centerY, MouseButton.PRIMARY, count, false, false, false, false, true, false, false, false, false, true, null))
            }
        }
        // awaitComponent takes the newest details window, so one left open by an earlier test is
        // not taken for it.
        val details = awaitComponent<ConsumedRecordDetailsPopup>()
        // The key id-1 appears either in a label or in a text input of the details window.
        assertTrue(onFx { details.root.lookupAll("*").any { (it as? javafx.scene.control.Labeled)?.text?.contains("id-1") == true || (it as? javafx.scene.control.TextInputControl)?.text?.contains("id-1") == true } })
        val file = Files.createTempFile("record", ".json")
        // The save action is called with the file directly, so no file chooser opens.
        SaveJsonFileAction(details)(file.toFile())
        assertTrue(Files.readString(file).contains("alice"))
        onFx { details.close(); stage.close() }
        connected.controller.clean()
    }

    @Test
    fun `a consumer template is saved under a name and loaded in another consumer window`() {
        val connected = connect()
        val topic = newTopic()
        // Four records, but the template limits a read to two, so the loaded template has to bring
        // that limit with it.
        produce(topic, *Array(4) { "k$it" to "v$it" })
        val name = "tpl-" + UUID.randomUUID()
        val (first, stage1) = open(connected, topic, template(topic) { to = ConsumeWhile.NumberOfMessages(2) })
        // The menu is shown before its item is fired.
        val templates = onFx { first.root.labeled<MenuButton>("Templates").also { it.show() } }
        // The save dialog waits for its answer: it is answered from the test once it shows
        Platform.runLater { templates.items.first { it.text == "Save as template..." }.fire() }
        // A window whose root is a DialogPane is the save dialog.
        waitFor("the save dialog") { Window.getWindows().any { it.scene?.root is DialogPane } }
        onFx {
            // The name goes into the dialog's text field, and OK is fired on the FX thread.
            val pane = Window.getWindows().first { it.scene?.root is DialogPane }.scene.root as DialogPane
            (pane.lookup(".text-field") as TextField).text = name
            (pane.lookupButton(ButtonType.OK) as Button).fire()
        }
        // The saved template is found in the cluster's consumer templates under the name typed.
        waitFor("the saved template") { connected.cluster.consumerTemplates.any { it.name == name } }
        onFx { stage1.close() }

        // This window opens with no topic and no template; loading the saved one sets both the
        // topic and the limit.
        val (second, stage2) = open(connected, null, null)
        onFx {
            val menu = second.root.labeled<MenuButton>("Templates").also { it.show() }
            menu.items.first { it.text == name }.fire()
            menu.hide()
        }
        second.click("START")
        // With the limit of two, the consumer stops by itself, so no STOP is pressed.
        second.waitStopped()
        // Read from Earliest on a single partition, the first two records are v0 and v1.
        assertEquals(listOf("v0", "v1"), onFx { second.records().items.map { it.valueNotNull }.sorted() })
        onFx { stage2.close() }
        // The controller is cleaned after the second window has been closed.
        connected.controller.clean()
    }
}
