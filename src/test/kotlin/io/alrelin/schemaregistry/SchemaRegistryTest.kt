package io.alrelin.schemaregistry

import io.alrelin.common.scala.features.ClustersBrokersLimit
import io.alrelin.common.scala.features.ClustersConnect
import io.alrelin.common.scala.features.ClustersConnectivityPlain
import io.alrelin.common.scala.features.FeatureGrant
import io.alrelin.common.scala.features.FeatureManager
import io.alrelin.common.scala.features.FeatureState
import io.alrelin.common.scala.features.Schemaregistry
import io.alrelin.common.scala.features.SchemaregistryCompatibilityUpdate
import io.alrelin.common.scala.features.SchemaregistrySubjectsCompatibilityUpdate
import io.alrelin.common.scala.features.SchemaregistrySubjectsCreate
import io.alrelin.common.scala.features.SchemaregistrySubjectsDelete
import io.alrelin.common.scala.features.SchemaregistrySubjectsDetails
import io.alrelin.common.scala.features.SchemaregistrySubjectsLimit
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.kafka.models.ClusterId
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.security.CertificateConfig
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.grantForTest
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.views.schemaregistry.CreateSubjectDialog
import io.alrelin.views.schemaregistry.SchemaRegistrySubjectDetails
import io.alrelin.views.schemaregistry.SchemaRegistryView
import io.alrelin.views.schemaregistry.SubjectStrategy
import io.confluent.kafka.schemaregistry.rest.SchemaRegistryMain
import javafx.beans.property.SimpleStringProperty
import javafx.scene.control.Button
import javafx.scene.control.ComboBox
import kotlinx.coroutines.runBlocking
import org.apache.kafka.clients.admin.AdminClient
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import tornadofx.Scope
import tornadofx.find
import java.net.ServerSocket
import java.util.UUID
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

/** The schema registry stand-in, in this JVM on a free loopback port. */
private val registryUrl: String by lazy {
    val port = ServerSocket(0).use { it.localPort }
    SchemaRegistryMain.main(arrayOf(port.toString()))
    "http://127.0.0.1:$port"
}

private fun <T : Any> await(what: String, state: () -> Any? = { null }, f: () -> T?): T {
    val deadline = System.currentTimeMillis() + 30_000
    while (true) {
        f()?.let { return it }
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what: ${state()}" }
        Thread.sleep(100)
    }
}

private fun avro(name: String, vararg fields: String) =
    """{"type":"record","name":"$name","fields":[${fields.joinToString(",")}]}"""

class SchemaRegistryTest {
    private val opened = mutableListOf<KafkaAdminController>()

    @AfterEach
    fun clean() = opened.forEach { it.clean() }

    /** Opens the local cluster with the registry stand-in as its schema registry, behind the test's own grants. */
    private fun openCluster(): Scope {
        startProgram()
        val scope = Scope()
        val controller = onFx { find<KafkaAdminController>(scope) }
        val grants = FeatureManager(listOf(
            ClustersConnectivityPlain, ClustersConnect, Schemaregistry, SchemaregistrySubjectsDetails, SchemaregistrySubjectsCreate,
            SchemaregistrySubjectsDelete, SchemaregistrySubjectsLimit, SchemaregistryCompatibilityUpdate, SchemaregistrySubjectsCompatibilityUpdate,
        ).associate { it.key to FeatureGrant(FeatureState.ACTIVE) } + (ClustersBrokersLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = 1)))
        onFx { find<FeatureController>(scope) }.grantForTest(grants)
        val clusterId = AdminClient.create(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers)).use { it.describeCluster().clusterId().get() }
        onFx { find<FeatureController>(scope, FeatureController::clusterId to ClusterId(clusterId)) }.grantForTest(grants)
        val cluster = ClusterConfigurationJson(clusterName = "local-sr", bootstrapServers = LocalKafka.bootstrapServers)
        cluster.schemaRegistry.url = registryUrl
        val selected = runBlocking { controller.selectCluster(cluster, CertificateConfig(), SimpleStringProperty(), scope) }
        assertTrue(selected.isRight(), selected.toString())
        opened += controller
        return scope
    }

    private fun unique(prefix: String) = prefix + "-" + UUID.randomUUID().toString().take(8)

    @Test
    fun `the subjects list shows each subject with its type, versions and compatibility`() {
        val scope = openCluster()
        val sr = onFx { find<SchemaRegistryController>(scope) }
        val avroSubject = unique("orders") + "-value"
        val jsonSubject = unique("users") + "-value"
        runBlocking {
            sr.createOrUpdateSubject(avroSubject, avro("Order", """{"name":"id","type":"int"}"""), SchemaFormat.Avro).orNull()!!
            sr.createOrUpdateSubject(avroSubject, avro("Order", """{"name":"id","type":"int"}""", """{"name":"note","type":["null","string"],"default":null}"""), SchemaFormat.Avro).orNull()!!
            sr.createOrUpdateSubject(jsonSubject, """{"type":"object","properties":{"name":{"type":"string"}}}""", SchemaFormat.Json).orNull()!!
            sr.changeSubjectCompatibility(listOf(jsonSubject), "FULL").orNull()!!
        }

        val view = onFx { find<SchemaRegistryView>(scope).also { it.load(true) } }

        val rows = await("the subjects and their details", { onFx { view.allSubjects.items.map { "${it.name} ${it.schemaType} ${it.nbVersions} ${it.compatibility}" } to view.loadingSubjects.value } to runBlocking { sr.listSubjects().subjects.map { it.name to it.isDeleted } } }) {
            onFx { view.allSubjects.items.filter { it.name in setOf(avroSubject, jsonSubject) } }
                .takeIf { r -> r.size == 2 && r.all { it.nbVersions > 0 && it.compatibility != null } }
        }.associateBy { it.name }
        assertEquals(SchemaFormat.Avro, rows.getValue(avroSubject).schemaType)
        assertEquals(2, rows.getValue(avroSubject).nbVersions)
        assertEquals(SchemaFormat.Json, rows.getValue(jsonSubject).schemaType)
        assertEquals(CompatibilityLevel.Full, assertIs<SchemaRegistryCompatibility.Compatibility>(rows.getValue(jsonSubject).compatibility).compatibility)
        assertIs<SchemaRegistryCompatibility.Inherited>(rows.getValue(avroSubject).compatibility)
    }

    @Test
    fun `a subject's view lists its versions newest first`() {
        val scope = openCluster()
        val sr = onFx { find<SchemaRegistryController>(scope) }
        val subject = unique("payments") + "-value"
        val v2 = avro("Payment", """{"name":"id","type":"int"}""", """{"name":"amount","type":"double","default":0.0}""")
        runBlocking {
            sr.createOrUpdateSubject(subject, avro("Payment", """{"name":"id","type":"int"}"""), SchemaFormat.Avro).orNull()!!
            sr.createOrUpdateSubject(subject, v2, SchemaFormat.Avro).orNull()!!
        }

        val view = onFx { find<SchemaRegistrySubjectDetails>(scope, SchemaRegistrySubjectDetails::subjectName to subject).also { it.onDock() } }

        @Suppress("UNCHECKED_CAST")
        val versions = onFx { view.root.lookup(".combo-box") as ComboBox<Any> }
        await("the versions") { onFx { versions.items.size.takeIf { it == 2 } } }
        assertEquals(listOf("v2", "v1"), onFx { versions.items.map { versions.converter.toString(it).substringBefore(" ") } })
    }

    @Test
    fun `the registry refuses a schema that breaks the subject's compatibility`() {
        val scope = openCluster()
        val sr = onFx { find<SchemaRegistryController>(scope) }
        val subject = unique("accounts") + "-value"
        runBlocking {
            sr.createOrUpdateSubject(subject, avro("Account", """{"name":"id","type":"int"}"""), SchemaFormat.Avro).orNull()!!
            // A new field without a default cannot be read from the old records (BACKWARD).
            val refused = sr.createOrUpdateSubject(subject, avro("Account", """{"name":"id","type":"int"}""", """{"name":"owner","type":"string"}"""), SchemaFormat.Avro)
            assertIs<SchemaRegistryException>(refused.swap().orNull())
            // Text that is no schema never reaches the registry.
            assertTrue(sr.createOrUpdateSubject(subject, "{not avro", SchemaFormat.Avro).isLeft())
            assertEquals(1, sr.loadSubject(subject).size)
        }
    }

    @Test
    fun `the create dialog registers a subject named by the chosen strategy`() {
        val scope = openCluster()
        var created = 0
        val dialog = onFx { find<CreateSubjectDialog>(scope, CreateSubjectDialog::callbackParent to { created++ }).also { it.openWindow() } }
        val record = "Rec" + UUID.randomUUID().toString().take(8).replace("-", "")
        onFx {
            dialog.schemaFormatProperty.value = SchemaFormat.Protobuf
            dialog.schemaProperty.value = "syntax = \"proto3\";\npackage alrelin.test;\nmessage $record { string name = 1; }\n"
            dialog.subjectStrategyProperty.value = SubjectStrategy.RecordName
        }
        assertEquals("alrelin.test.$record", onFx { dialog.computedSubjectName.value })

        onFx { (dialog.root.lookupAll(".button").first { (it as Button).text == "CREATE" } as Button).fire() }

        await("the callback") { created.takeIf { it == 1 } }
        val versions = runBlocking { onFx { find<SchemaRegistryController>(scope) }.loadSubject("alrelin.test.$record") }
        assertEquals("PROTOBUF", versions.single().schemaType)
    }

    @Test
    fun `global and subject compatibility change, and a version then the subject are deleted`() {
        val scope = openCluster()
        val sr = onFx { find<SchemaRegistryController>(scope) }
        val subject = unique("events") + "-value"
        runBlocking {
            sr.createOrUpdateSubject(subject, avro("Event", """{"name":"id","type":"int"}"""), SchemaFormat.Avro).orNull()!!
            sr.createOrUpdateSubject(subject, avro("Event", """{"name":"id","type":"int"}""", """{"name":"at","type":"long","default":0}"""), SchemaFormat.Avro).orNull()!!

            sr.changeGlobalCompatibility("FORWARD").orNull()!!
            assertEquals(CompatibilityLevel.Forward, sr.getGlobalCompatibility())
            sr.changeGlobalCompatibility("BACKWARD").orNull()!!

            sr.changeSubjectCompatibility(listOf(subject), "NONE").orNull()!!
            sr.clearSubjectCaches(subject)
            assertEquals(CompatibilityLevel.None, assertIs<SchemaRegistryCompatibility.Compatibility>(sr.getCompatibility(subject)).compatibility)

            sr.deleteSubjectVersion(subject, 1)
            assertEquals(listOf(2), sr.loadSubject(subject).filter { !it.deleted }.map { it.version })
            sr.deleteSubject(subject)
            assertTrue(sr.listSubjectsNotDeleted().subjects.none { it.name == subject })
        }
    }
}
