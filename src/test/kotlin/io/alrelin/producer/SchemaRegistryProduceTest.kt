/*
 * Produces Avro, Protobuf and plain-format records through the producer window and checks the
 * bytes that reach the topics. A schema registry is started once in this JVM and shared by every
 * test. Each test registers its schemas there under subjects built from the topic or the record
 * name. It then connects with the registry granted, selects templates, waits for their schemas to
 * load, produces, and reads the records back. Registered ids and the registry's deserializers are
 * used to check the records, and one test checks that nothing is sent when the subject cannot be
 * found.
 */
package io.alrelin.producer

import com.google.protobuf.DynamicMessage
import io.alrelin.common.scala.features.ClustersBrokersLimit
import io.alrelin.common.scala.features.ClustersConnect
import io.alrelin.common.scala.features.ClustersConnectivityPlain
import io.alrelin.common.scala.features.FeatureGrant
import io.alrelin.common.scala.features.FeatureManager
import io.alrelin.common.scala.features.FeatureState
import io.alrelin.common.scala.features.Producers
import io.alrelin.common.scala.features.ProducersModeAutomatic
import io.alrelin.common.scala.features.ProducersRandom
import io.alrelin.common.scala.features.ProducersTemplatesLimit
import io.alrelin.common.scala.features.Schemaregistry
import io.alrelin.consumer.Connected
import io.alrelin.consumer.connect
import io.alrelin.consumer.labeled
import io.alrelin.consumer.newTopic
import io.alrelin.consumer.readBack
import io.alrelin.consumer.waitFor
import io.alrelin.clusters.awaitError
import io.alrelin.feature.FeatureController
import io.alrelin.kafka.models.ClusterId
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.grantForTest
import io.alrelin.testing.onFx
import io.alrelin.views.clients.ProduceDataOptions
import io.alrelin.views.clients.ProduceDataSettings
import io.alrelin.views.clients.ProduceDataSettings.AvroDataSettings
import io.alrelin.views.clients.ProduceDataSettings.ProtobufDataSettings
import io.alrelin.views.clients.ProduceMode
import io.alrelin.views.clients.ProducePopup
import io.alrelin.views.clients.ProduceTemplate
import io.confluent.kafka.schemaregistry.avro.AvroSchema
import io.confluent.kafka.schemaregistry.client.CachedSchemaRegistryClient
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchema
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchemaProvider
import io.confluent.kafka.schemaregistry.rest.SchemaRegistryMain
import io.confluent.kafka.serializers.KafkaAvroDeserializer
import io.confluent.kafka.serializers.protobuf.KafkaProtobufDeserializer
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.Hyperlink
import org.apache.avro.generic.GenericRecord
import org.controlsfx.control.PopOver
import org.fxmisc.richtext.StyleClassedTextArea
import org.apache.kafka.clients.admin.AdminClient
import org.apache.kafka.clients.consumer.ConsumerRecord
import org.apache.kafka.common.serialization.DoubleDeserializer
import org.apache.kafka.common.serialization.FloatDeserializer
import org.junit.jupiter.api.Test
import tornadofx.asObservable
import tornadofx.find
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.util.UUID
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The schema registry stand-in, in this JVM on a free loopback port. */
private val registryUrl: String by lazy {
    // Binding port 0 and closing the socket gives a free port for the registry to take.
    val port = ServerSocket(0).use { it.localPort }
    // The registry starts on the first use of registryUrl only; later uses reuse the same URL and
    // server.
    SchemaRegistryMain.main(arrayOf(port.toString()))
    "http://127.0.0.1:$port"
}

/**
 * One client for the shared registry, with a cache of 100 schemas and the Protobuf provider, used
 * to register schemas and to deserialize records.
 */
private val registry by lazy { CachedSchemaRegistryClient(listOf(registryUrl), 100, listOf(ProtobufSchemaProvider()), emptyMap<String, Any>()) }

class SchemaRegistryProduceTest {
    /**
     * A random prefix per test instance keeps schema namespaces, packages and subjects apart in
     * the shared registry.
     */
    private val unique = "p" + UUID.randomUUID().toString().take(8)

    /** The local cluster with the registry stand-in as its schema registry, the registry among the grants. */
    private fun connectWithRegistry(): Connected {
        // A connection to the local cluster whose schema registry URL is set to the shared
        // registry.
        val connected = connect(ClusterConfigurationJson(clusterName = "produce-sr-$unique", bootstrapServers = LocalKafka.bootstrapServers)
            .apply { schemaRegistry.url = registryUrl })
        // Grants producers with automatic mode and random data plus the registry, with limits of 1
        // broker and 10 templates.
        val grants = FeatureManager(listOf(ClustersConnectivityPlain, ClustersConnect, Producers, ProducersModeAutomatic, ProducersRandom, Schemaregistry)
            .associate { it.key to FeatureGrant(FeatureState.ACTIVE) } +
            (ClustersBrokersLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = 1)) + (ProducersTemplatesLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = 10)))
        val clusterId = AdminClient.create(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers)).use { it.describeCluster().clusterId().get() }
        onFx { find<FeatureController>(connected.scope) }.grantForTest(grants)
        onFx { find<FeatureController>(connected.scope, FeatureController::clusterId to ClusterId(clusterId)) }.grantForTest(grants)
        return connected
    }

    /**
     * Each field is "name:type"; for example avro("Key", "id:int") gives a record Key in namespace
     * $unique with one int field id.
     */
    private fun avro(name: String, vararg fields: String) =
        """{"type":"record","name":"$name","namespace":"$unique","fields":[${fields.joinToString(",") { """{"name":"${it.substringBefore(':')}","type":"${it.substringAfter(':')}"}""" }}]}"""

    /**
     * Each field is "name:type", numbered from 1 by position; for example ("Msg", "text:string",
     * "n:int32") gives "string text = 1;" and "int32 n = 2;" in message Msg.
     */
    private fun proto(name: String, vararg fields: String) =
        "syntax = \"proto3\";\npackage $unique;\nmessage $name {\n" + fields.mapIndexed { i, f -> "  ${f.substringAfter(':')} ${f.substringBefore(':')} = ${i + 1};\n" }.joinToString("") + "}\n"

    /**
     * In the registry wire format, byte 0 is a marker and bytes 1 to 4 hold the schema id as a
     * big-endian int, ByteBuffer's default order.
     */
    private fun schemaId(bytes: ByteArray) = ByteBuffer.wrap(bytes, 1, 4).int

    /** Waits until the popup loaded the schemas of the subjects its key and value settings name. */
    private fun ProducePopup.awaitSchemas() = waitFor("the subjects' schemas") {
        // Done when every Avro or Protobuf setting of the key and value has a non-blank schema;
        // other formats need none.
        listOf(selectedTemplate.keyOptionsModel, selectedTemplate.valueOptionsModel).all {
            when (val s = it.producerSettings.value) {
                is AvroDataSettings -> !s.schema.isNullOrBlank()
                is ProtobufDataSettings -> !s.schema.isNullOrBlank()
                else -> true
            }
        }
    }

    /** Produces the template's records by hand and waits until the window lists them, [total] in all. */
    private fun ProducePopup.produce(template: String, total: Int) {
        select(template)
        awaitSchemas()
        waitFor("the produce button") { !root.labeled<Button>("PRODUCE TO TOPIC").isDisabled }
        onFx { root.labeled<Button>("PRODUCE TO TOPIC").fire() }
        // producedRecords keeps growing across templates, so total is the running count. The job
        // check holds once the job is null or no longer active.
        waitFor("$total records produced") { producedRecords.size == total && producerStreamJob?.isActive != true }
    }

    @Test
    fun `Avro and Protobuf records are written through the registry under each subject name strategy`() {
        val avroTopic = newTopic()
        val protoTopic = newTopic()
        // Subjects per strategy: the topic name gives "$avroTopic-key", the record name gives
        // "$unique.Order", and the topic-record name gives "$protoTopic-$unique.Msg".
        val keyId = registry.register("$avroTopic-key", AvroSchema(avro("Key", "id:int")))
        val orderId = registry.register("$unique.Order", AvroSchema(avro("Order", "name:string", "qty:long")))
        val protoKeyId = registry.register("$protoTopic-key", ProtobufSchema(proto("Id", "id:int64")))
        val msgId = registry.register("$protoTopic-$unique.Msg", ProtobufSchema(proto("Msg", "text:string", "n:int32")))
        val connected = connectWithRegistry()
        connected.cluster.producerTemplates = listOf(
            ProduceTemplate("avro", avroTopic, ProduceDataOptions(ProduceDataSettings.VoidDataSettings()),
                ProduceDataOptions(AvroDataSettings(false, "record-name", fixed = """{"name":"pen","qty":2}""", subject = "$unique.Order")), bulk = 2),
            ProduceTemplate("protobuf", protoTopic,
                ProduceDataOptions(ProtobufDataSettings(true, "topic-name", fixed = """{"id":"5"}""")),
                ProduceDataOptions(ProtobufDataSettings(false, "topic-record-name", fixed = """{"text":"hi","n":3}""", subject = "$protoTopic-$unique.Msg")), bulk = 2),
        )
        val (popup, stage) = open(connected)
        // The key's format picked in its menu, its payload typed
        popup.select("avro")
        onFx {
            // The key's void format shows as a "null" link; its PopOver is stored in the link's
            // properties.
            val format = popup.root.lookupAll("*").filterIsInstance<Hyperlink>().first { it.text == "null" && it.isVisible }
            (format.properties["popOver"] as PopOver).contentNode.lookupAll("*").filterIsInstance<Hyperlink>().first { it.text == "Avro (Schema Registry)" }.fire()
        }
        popup.awaitSchemas()
        // The key's payload area is the editable one without the value's "pen" text.
        onFx { popup.root.lookupAll("*").filterIsInstance<StyleClassedTextArea>().first { it.isEditable && "pen" !in it.text }.replaceText("""{"id":1}""") }
        popup.produce("avro", 2)
        // 2 Avro records, then 2 Protobuf ones, for a running count of 4.
        popup.produce("protobuf", 4)

        val avroRecords = readBack(avroTopic, 2)
        assertEquals(2, avroRecords.size)
        val avro = KafkaAvroDeserializer(registry)
        avroRecords.forEach {
            // The key must carry the id registered under the topic-name subject, and the value the
            // id registered under the record name.
            assertEquals(keyId, schemaId(it.key()))
            assertEquals(orderId, schemaId(it.value()))
            assertEquals(1, (avro.deserialize(avroTopic, it.key()) as GenericRecord)["id"])
            val order = avro.deserialize(avroTopic, it.value()) as GenericRecord
            // qty is an Avro long, hence 2L.
            assertEquals("pen" to 2L, order["name"].toString() to order["qty"])
        }
        val protoRecords = readBack(protoTopic, 2)
        assertEquals(2, protoRecords.size)
        val proto = KafkaProtobufDeserializer<DynamicMessage>(registry)
        protoRecords.forEach {
            assertEquals(protoKeyId, schemaId(it.key()))
            assertEquals(msgId, schemaId(it.value()))
            val key = proto.deserialize(protoTopic, it.key())!!
            assertEquals(5L, key.getField(key.descriptorForType.findFieldByName("id")))
            val msg = proto.deserialize(protoTopic, it.value())!!
            assertEquals("hi" to 3, msg.getField(msg.descriptorForType.findFieldByName("text")) to msg.getField(msg.descriptorForType.findFieldByName("n")))
        }
        onFx { stage.close() }
        connected.controller.clean()
    }

    @Test
    fun `random Avro and Protobuf values follow the subject's schema`() {
        val avroTopic = newTopic()
        val protoTopic = newTopic()
        val readingId = registry.register("$avroTopic-value", AvroSchema(avro("Reading", "sensor:string", "level:double")))
        registry.register("$protoTopic-value", ProtobufSchema(proto("Event", "label:string", "count:int32")))
        val connected = connectWithRegistry()
        fun auto(name: String, topic: String, value: ProduceDataSettings) = ProduceTemplate(name, topic,
            ProduceDataOptions(ProduceDataSettings.VoidDataSettings()), ProduceDataOptions(value), bulk = 2,
            mode = ProduceMode.AUTO, maxMessageCount = 4, interval = 100)
        connected.cluster.producerTemplates = listOf(auto("avro", avroTopic, AvroDataSettings(false, subject = "$avroTopic-value")),
            auto("protobuf", protoTopic, ProtobufDataSettings(false, subject = "$protoTopic-value")))
        val (popup, stage) = open(connected)
        for ((i, template) in listOf("avro", "protobuf").withIndex()) {
            popup.select(template)
            popup.awaitSchemas()
            onFx { popup.root.labeled<CheckBox>("Generate random data").isSelected = true }
            waitFor("the start button") { !popup.root.labeled<Button>("START PRODUCING").isDisabled }
            onFx { popup.root.labeled<Button>("START PRODUCING").fire() }
            // Each template writes 4 records, so the running count is 4 after the first and 8
            // after the second; the wait is 60 seconds.
            waitFor("the $template records", 60_000) { popup.producedRecords.size == 4 * (i + 1) && popup.producerStreamJob?.isActive != true }
        }

        // Each random value is written with the id of the value subject's schema.
        val readings = readBack(avroTopic, 4).onEach { assertEquals(readingId, schemaId(it.value())) }
            .map { KafkaAvroDeserializer(registry).deserialize(avroTopic, it.value()) as GenericRecord }
        assertEquals(4, readings.size)
        // More than one distinct sensor string shows the values are generated and still fit the
        // schema.
        assertTrue(readings.map { it["sensor"].toString() }.distinct().size > 1)
        val events = readBack(protoTopic, 4).map { KafkaProtobufDeserializer<DynamicMessage>(registry).deserialize(protoTopic, it.value())!! }
        assertEquals(4, events.size)
        assertTrue(events.map { it.getField(it.descriptorForType.findFieldByName("label")) }.distinct().size > 1)
        onFx { stage.close() }
        connected.controller.clean()
    }

    @Test
    fun `JSON, bytes, double, float and null are written in their formats`() {
        val topic = newTopic()
        val connected = connect()
        connected.cluster.producerTemplates = listOf(
            ProduceTemplate("json-double", topic, ProduceDataOptions(ProduceDataSettings.JsonDataSettings(fixed = """{"a":1}""")),
                ProduceDataOptions(ProduceDataSettings.DoubleDataSettings(fixed = 2.5))),
            ProduceTemplate("bytes-float", topic, ProduceDataOptions(ProduceDataSettings.BytesDataSettings(fixed = "AQID")),
                ProduceDataOptions(ProduceDataSettings.FloatDataSettings(fixed = 1.5f))),
            ProduceTemplate("null-null", topic, ProduceDataOptions(ProduceDataSettings.VoidDataSettings()), ProduceDataOptions(ProduceDataSettings.VoidDataSettings())),
        )
        val (popup, stage) = open(connected)
        // Each template writes one record, so the running counts are 1, 2 and 3.
        listOf("json-double", "bytes-float", "null-null").forEachIndexed { i, template -> popup.produce(template, i + 1) }

        // The three records are expected back in the order their templates were produced.
        val (json, bytes, none) = readBack(topic, 3)
        assertEquals("""{"a":1}""", json.key().decodeToString())
        assertEquals(2.5, DoubleDeserializer().deserialize(topic, json.value()))
        // The bytes key's fixed text is written as the three raw bytes 1, 2, 3.
        assertContentEquals(byteArrayOf(1, 2, 3), bytes.key())
        assertEquals(1.5f, FloatDeserializer().deserialize(topic, bytes.value()))
        // Void settings write both key and value as null.
        assertNull(none.key())
        assertNull(none.value())
        onFx { stage.close() }
        connected.controller.clean()
    }

    @Test
    fun `nothing is sent when the strategy names a subject the registry lacks`() {
        val topic = newTopic()
        // Picked by hand, but the record name strategy looks the schema up under its record's name
        registry.register("$unique-thing", AvroSchema(avro("Thing", "id:int")))
        val connected = connectWithRegistry()
        connected.cluster.producerTemplates = listOf(ProduceTemplate("misnamed", topic, ProduceDataOptions(ProduceDataSettings.VoidDataSettings()),
            ProduceDataOptions(AvroDataSettings(false, "record-name", fixed = """{"id":1}""", subject = "$unique-thing"))))
        val (popup, stage) = open(connected)
        popup.select("misnamed")
        popup.awaitSchemas()
        waitFor("the produce button") { !popup.root.labeled<Button>("PRODUCE TO TOPIC").isDisabled }
        onFx { popup.root.labeled<Button>("PRODUCE TO TOPIC").fire() }

        // Under the record name strategy the subject looked up is "$unique.Thing", the record's
        // namespace and name, which the error must mention.
        assertTrue("$unique.Thing" in awaitError("Error sending data"))
        // Nothing reaches the topic once sending fails.
        assertEquals(0, readBack(topic, 0).size)
        onFx { stage.close() }
        connected.controller.clean()
    }
}
