/*
 * Exercises the schema-registry screens and SchemaRegistryController against the local Kafka
 * broker and a schema registry server started inside this JVM. Each test calls openCluster, which
 * grants the needed features in a new Scope, both for the scope and for the broker's cluster id,
 * and selects a cluster whose schema registry url points at that server. Views are then found in
 * that Scope and shown in their own Stage, while subjects are registered straight through the
 * controller. The UI is driven through onFx, and asynchronous results are waited for with await or
 * eventually. Subject names get random suffixes, and clean() closes the windows the tests opened
 * before releasing the controllers.
 */
package io.alrelin.schemaregistry

import io.alrelin.common.scala.features.ClustersBrokersLimit
import io.alrelin.common.scala.features.ClustersConnect
import io.alrelin.common.scala.features.ClustersConnectivityPlain
import io.alrelin.common.scala.features.FeatureGrant
import io.alrelin.common.scala.features.FeatureManager
import io.alrelin.common.scala.features.FeatureState
import io.alrelin.common.scala.features.Schemaregistry
import io.alrelin.common.scala.features.SchemaregistryCompatibilityUpdate
import io.alrelin.common.scala.features.SchemaregistrySmartgroups
import io.alrelin.common.scala.features.SchemaregistrySubjectsCompatibilityUpdate
import io.alrelin.common.scala.features.SchemaregistrySubjectsCreate
import io.alrelin.common.scala.features.SchemaregistrySubjectsDelete
import io.alrelin.common.scala.features.SchemaregistrySubjectsDetails
import io.alrelin.common.scala.features.SchemaregistrySubjectsLimit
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
import io.alrelin.topics.answerDialog
import io.alrelin.topics.clickButton
import io.alrelin.topics.closeDialogs
import io.alrelin.topics.descendants
import io.alrelin.topics.eventually
import io.alrelin.views.schemaregistry.SubjectFX
import io.alrelin.views.schemaregistry.CreateSubjectDialog
import io.alrelin.views.schemaregistry.SchemaRegistrySubjectDetails
import io.alrelin.views.schemaregistry.SchemaRegistryView
import io.alrelin.views.schemaregistry.SubjectStrategy
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference
import io.confluent.kafka.schemaregistry.rest.SchemaRegistryMain
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.groups.GroupsConfigurationDialog
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleStringProperty
import javafx.scene.Parent
import javafx.scene.Scene
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.ComboBox
import javafx.scene.control.CustomMenuItem
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.control.Menu
import javafx.scene.control.MenuButton
import javafx.scene.control.RadioButton
import javafx.scene.control.TextArea
import javafx.scene.control.TextField
import javafx.scene.layout.VBox
import javafx.stage.Stage
import javafx.stage.Window
import org.apache.avro.Schema
import org.fxmisc.richtext.StyleClassedTextArea
import kotlinx.coroutines.runBlocking
import org.apache.kafka.clients.admin.AdminClient
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import tornadofx.Scope
import tornadofx.UIComponent
import tornadofx.find
import tornadofx.uiComponent
import java.net.ServerSocket
import java.util.UUID
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

/** The schema registry stand-in, in this JVM on a free loopback port. */
private val registryUrl: String by lazy {
    // Port 0 lets the OS pick a free port, which is read and released before the registry is
    // started on it.
    val port = ServerSocket(0).use { it.localPort }
    // Starts the registry in this JVM with the port as its argument; the lazy delegate runs this
    // once, on the first openCluster.
    SchemaRegistryMain.main(arrayOf(port.toString()))
    "http://127.0.0.1:$port"
}

/**
 * Calls f every 100 ms until it returns non-null and returns that value. After 30 s, check throws
 * IllegalStateException with `what` and a state() snapshot in its message, so a timeout shows what
 * the UI held.
 */
private fun <T : Any> await(what: String, state: () -> Any? = { null }, f: () -> T?): T {
    val deadline = System.currentTimeMillis() + 30_000
    while (true) {
        f()?.let { return it }
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what: ${state()}" }
        Thread.sleep(100)
    }
}

/**
 * Builds an Avro record schema from raw JSON field strings; for example avro("A", f1, f2) gives
 * {"type":"record","name":"A","fields":[f1,f2]}.
 */
private fun avro(name: String, vararg fields: String) =
    """{"type":"record","name":"$name","fields":[${fields.joinToString(",")}]}"""

/** The showing window whose title starts with [title] (a dialog the program opened). */
private fun window(title: String): Stage =
    eventually { onFx { Window.getWindows().filterIsInstance<Stage>().firstOrNull { it.isShowing && it.title.orEmpty().startsWith(title) } } }

/** The item of a menu built by menuItemWithDescription, by its bold label. */
private fun MenuButton.item(label: String) = items.first { ((it.graphic as? VBox)?.children?.firstOrNull() as? Label)?.text == label }

/**
 * Collects the text of each Hyperlink or Label below the node that css selects, keeping their
 * traversal order.
 */
private fun Parent.texts(css: String) = lookup(css).descendants().mapNotNull { (it as? Hyperlink)?.text ?: (it as? Label)?.text }.toList()

/**
 * Each test opens its own Scope and cluster; the lists below belong to the test instance and are
 * drained by clean().
 */
class SchemaRegistryTest {
    private val opened = mutableListOf<KafkaAdminController>()
    // Stages opened by show(), closed in clean().
    private val stages = mutableListOf<Stage>()

    @AfterEach
    fun clean() {
        // Closes the test's own stages plus any window whose root component sits in a
        // schemaregistry package or is the groups dialog, so dialogs the program opened do not
        // carry over into the next test.
        onFx { (stages + Window.getWindows().filterIsInstance<Stage>().filter { it.scene?.root?.uiComponent<UIComponent>()?.let { c -> c.javaClass.packageName.endsWith("schemaregistry") || c is GroupsConfigurationDialog } == true }).forEach { it.close() } }
        opened.forEach { it.clean() }
    }

    /** Finds [T] in [scope] as MainView does and shows it in a window of its own. */
    private inline fun <reified T : UIComponent> show(scope: Scope, vararg params: Pair<kotlin.reflect.KProperty<*>, Any?>): T = onFx {
        // Each view gets a Stage of 1000×700, recorded for clean().
        find<T>(scope, params.toMap()).also { stages += Stage().apply { scene = Scene(it.root, 1000.0, 700.0); show() } }
    }

    /** Opens the local cluster with the registry stand-in as its schema registry, behind the test's own grants. */
    private fun openCluster(): Scope {
        startProgram()
        closeDialogs()
        val scope = Scope()
        val controller = onFx { find<KafkaAdminController>(scope) }
        // Each listed schema-registry feature is granted as active, plus a brokers limit of 1.
        val grants = FeatureManager(listOf(
            ClustersConnectivityPlain, ClustersConnect, Schemaregistry, SchemaregistrySubjectsDetails, SchemaregistrySubjectsCreate,
            SchemaregistrySubjectsDelete, SchemaregistrySubjectsLimit, SchemaregistryCompatibilityUpdate, SchemaregistrySubjectsCompatibilityUpdate, SchemaregistrySmartgroups,
        ).associate { it.key to FeatureGrant(FeatureState.ACTIVE) } + (ClustersBrokersLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = 1)))
        onFx { find<FeatureController>(scope) }.grantForTest(grants)
        // The cluster id is fetched from the broker on each call, to key the cluster's
        // FeatureController.
        val clusterId = AdminClient.create(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers)).use { it.describeCluster().clusterId().get() }
        onFx { find<FeatureController>(scope, FeatureController::clusterId to ClusterId(clusterId)) }.grantForTest(grants)
        val cluster = ClusterConfigurationJson(clusterName = "local-sr", bootstrapServers = LocalKafka.bootstrapServers)
        // Points the cluster's schema registry at the in-JVM server started by registryUrl.
        cluster.schemaRegistry.url = registryUrl
        val selected = runBlocking { controller.selectCluster(cluster, CertificateConfig(), SimpleStringProperty(), scope) }
        assertTrue(selected.isRight(), selected.toString())
        opened += controller
        return scope
    }

    // The prefix plus the first 8 characters of a random UUID, for example orders-1a2b3c4d.
    private fun unique(prefix: String) = prefix + "-" + UUID.randomUUID().toString().take(8)

    @Test
    fun `the subjects list shows each subject with its type, versions and compatibility`() {
        val scope = openCluster()
        val sr = onFx { find<SchemaRegistryController>(scope) }
        val avroSubject = unique("orders") + "-value"
        val jsonSubject = unique("users") + "-value"
        runBlocking {
            sr.createOrUpdateSubject(avroSubject, avro("Order", """{"name":"id","type":"int"}"""), SchemaFormat.Avro).orNull()!!
            // The second version only adds an optional field with a default, so the registry
            // accepts it and the subject has 2 versions.
            sr.createOrUpdateSubject(avroSubject, avro("Order", """{"name":"id","type":"int"}""", """{"name":"note","type":["null","string"],"default":null}"""), SchemaFormat.Avro).orNull()!!
            sr.createOrUpdateSubject(jsonSubject, """{"type":"object","properties":{"name":{"type":"string"}}}""", SchemaFormat.Json).orNull()!!
            // Only the JSON subject gets its own FULL level; the Avro subject keeps the inherited
            // global level.
            sr.changeSubjectCompatibility(listOf(jsonSubject), "FULL").orNull()!!
        }

        val view = show<SchemaRegistryView>(scope).also { onFx { it.load(true) } }

        // The state lambda puts the view's rows, its loading flag and the registry's own subject
        // list into a timeout message. The rows count only once both subjects are there with
        // versions and a compatibility loaded.
        val rows = await("the subjects and their details", { onFx { view.allSubjects.items.map { "${it.name} ${it.schemaType} ${it.nbVersions} ${it.compatibility}" } to view.loadingSubjects.value } to runBlocking { sr.listSubjects().subjects.map { it.name to it.isDeleted } } }) {
            onFx { view.allSubjects.items.filter { it.name in setOf(avroSubject, jsonSubject) } }
                .takeIf { r -> r.size == 2 && r.all { it.nbVersions > 0 && it.compatibility != null } }
        }.associateBy { it.name }
        assertEquals(SchemaFormat.Avro, rows.getValue(avroSubject).schemaType)
        assertEquals(2, rows.getValue(avroSubject).nbVersions)
        assertEquals(SchemaFormat.Json, rows.getValue(jsonSubject).schemaType)
        assertEquals(CompatibilityLevel.Full, assertIs<SchemaRegistryCompatibility.Compatibility>(rows.getValue(jsonSubject).compatibility).compatibility)
        assertIs<SchemaRegistryCompatibility.Inherited>(rows.getValue(avroSubject).compatibility)
        // The eye menu's checkbox turns the compatibility column off, that column and not the
        // subjects table, and saves the setting with the cluster.
        onFx {
            val table = view.mainTableSubjects
            // The checkbox sits in a CustomMenuItem of one of the view's MenuButtons; single fails
            // unless exactly one has this text.
            val box = view.root.descendants().filterIsInstance<MenuButton>().flatMap { it.items }.filterIsInstance<CustomMenuItem>()
                .map { it.content }.filterIsInstance<CheckBox>().single { it.text == "Show compatibility column" }
            box.fire()
            try {
                assertEquals(listOf(true, false), listOf(table.isVisible, table.columns.single { it.text == "Compatibility" }.isVisible))
                // Toggling saved the setting: the cluster is now among the saved clusters and the
                // config flag is off.
                assertTrue(view.selectedCluster in find<ClustersModel>(scope).all && !view.alrelinConfig.showSubjectCompatibilityColumn)
            } finally {
                // The finally undoes the toggle and removes the saved cluster, even when an
                // assertion fails, so later tests see the saved list as before.
                box.fire()
                find<ClusterConfigurationController>(scope).removeAndSave(view.selectedCluster)
            }
        }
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

        // onDock is called by hand to start the view's loading without docking the view in a
        // window.
        val view = onFx { find<SchemaRegistrySubjectDetails>(scope, SchemaRegistrySubjectDetails::subjectName to subject).also { it.onDock() } }

        @Suppress("UNCHECKED_CAST")
        val versions = onFx { view.root.lookup(".combo-box") as ComboBox<Any> }
        await("the versions") { onFx { versions.items.size.takeIf { it == 2 } } }
        // Each item's converter text starts with its version label, such as "v2 …"; the part
        // before the first space is compared, newest first.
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
            // swap turns the Left into a Right, so orNull yields the error, which must be a
            // SchemaRegistryException.
            assertIs<SchemaRegistryException>(refused.swap().orNull())
            // Text that is no schema never reaches the registry.
            assertTrue(sr.createOrUpdateSubject(subject, "{not avro", SchemaFormat.Avro).isLeft())
            // Neither refused attempt added a version.
            assertEquals(1, sr.loadSubject(subject).size)
        }
    }

    @Test
    fun `the create dialog registers a subject named by the chosen strategy`() {
        val scope = openCluster()
        var created = 0
        // The callback counts its calls; the test waits below for exactly one.
        val dialog = onFx { find<CreateSubjectDialog>(scope, CreateSubjectDialog::callbackParent to { created++ }).also { it.openWindow() } }
        // A fresh Protobuf message name per run, so the subject named after it is new.
        val record = "Rec" + UUID.randomUUID().toString().take(8).replace("-", "")
        onFx {
            dialog.schemaFormatProperty.value = SchemaFormat.Protobuf
            dialog.schemaProperty.value = "syntax = \"proto3\";\npackage alrelin.test;\nmessage $record { string name = 1; }\n"
            dialog.subjectStrategyProperty.value = SubjectStrategy.RecordName
        }
        // With RecordName the subject is the package plus the message name, for example
        // alrelin.test.Rec1a2b3c4d.
        assertEquals("alrelin.test.$record", onFx { dialog.computedSubjectName.value })

        onFx { (dialog.root.lookupAll(".button").first { (it as Button).text == "CREATE" } as Button).fire() }

        await("the callback") { created.takeIf { it == 1 } }
        val versions = runBlocking { onFx { find<SchemaRegistryController>(scope) }.loadSubject("alrelin.test.$record") }
        // The registry reports the type of the single version as PROTOBUF.
        assertEquals("PROTOBUF", versions.single().schemaType)
    }

    @Test
    fun `the subjects view changes the global and a selected subject's compatibility, and deletes the subject`() {
        val scope = openCluster()
        val sr = onFx { find<SchemaRegistryController>(scope) }
        val subject = unique("events") + "-value"
        runBlocking { sr.createOrUpdateSubject(subject, avro("Event", """{"name":"id","type":"int"}"""), SchemaFormat.Avro).orNull()!! }
        val view = show<SchemaRegistryView>(scope)
        // Waits until the row has its compatibility loaded before the menus are used on it.
        val row = eventually { onFx { view.allSubjects.items.firstOrNull { it.name == subject && it.compatibility != null } } }
        val menus = { onFx { view.root.descendants().filterIsInstance<MenuButton>().toList() } }

        val global = menus().first { it.text == "Global Compatibility" }
        // Each level is chosen from the Global Compatibility menu, confirmed, and polled from the
        // registry until it matches; going through Forward and then Backward shows the change
        // twice.
        listOf("Forward" to CompatibilityLevel.Forward, "Backward" to CompatibilityLevel.Backward).forEach { (label, level) ->
            onFx { global.item(label).fire() }
            answerDialog()
            eventually<CompatibilityLevel> { runBlocking { sr.getGlobalCompatibility() }.takeIf { it == level } }
        }

        onFx { row.isSelected = true }
        // With one row selected, the actions menu is titled "1 selected".
        val actions = menus().first { it.text == "1 selected" }
        // The submenu's items carry a VBox graphic whose first Label holds the level's name.
        onFx { (actions.items.first { it.text == "Change their compatibility..." } as Menu).items.first { ((it.graphic as VBox).children[0] as Label).text == "None" }.fire() }
        answerDialog()
        eventually { onFx { view.allSubjects.items.firstOrNull { it.name == subject && (it.compatibility as? SchemaRegistryCompatibility.Compatibility)?.compatibility == CompatibilityLevel.None } } }

        // The row is selected again in the current items before deleting.
        onFx { view.allSubjects.items.first { it.name == subject }.isSelected = true }
        onFx { actions.items.first { it.text == "Delete them..." }.fire() }
        answerDialog()
        // A deleted subject may stay listed but marked deleted; takeIf turns false into null, so
        // eventually keeps waiting.
        eventually { onFx { view.allSubjects.items.none { it.name == subject && !it.isDeleted }.takeIf { it } } }
        // listSubjectsNotDeleted leaves out soft-deleted subjects.
        assertTrue(runBlocking { sr.listSubjectsNotDeleted() }.subjects.none { it.name == subject })
    }

    @Test
    fun `a subject's view shows a version's schema, references and records, and takes a new version`() {
        val scope = openCluster()
        val sr = onFx { find<SchemaRegistryController>(scope) }
        val address = unique("address") + "-value"
        val customer = unique("customer") + "-value"
        runBlocking {
            sr.createOrUpdateSubject(address, avro("Address", """{"name":"street","type":"string"}""",
                """{"name":"geo","type":{"type":"record","name":"Geo","fields":[{"name":"lat","type":"double"}]}}"""), SchemaFormat.Avro).orNull()!!
        }
        // Registered through the REST client because the Customer schema refers to version 1 of
        // the address subject by the name Address.
        sr.restService.registerSchema(avro("Customer", """{"name":"address","type":"Address"}"""), "AVRO", listOf(SchemaReference("Address", address, 1)), customer)

        val customerView = show<SchemaRegistrySubjectDetails>(scope, SchemaRegistrySubjectDetails::subjectName to customer)
        // References render as "Name (subject vVersion)"; ifEmpty { null } keeps eventually
        // waiting until they appear.
        assertEquals(listOf("Address ($address v1)"), eventually { onFx { customerView.root.texts(".subject-references").ifEmpty { null } } })
        // Its records are read with the referenced schema fetched from the registry, here and in the list's By Record tab.
        assertEquals(listOf("Customer (1 fields)", "Address (2 fields)", "Geo (1 fields)"), eventually { onFx { customerView.root.texts(".subject-records").ifEmpty { null } } })
        val list = show<SchemaRegistryView>(scope)
        // The By Record tab maps Customer to the subject that uses it.
        eventually { onFx { list.mainTableEntities.items.firstOrNull { it.name == "Customer" && customer in it.subjects } } }

        val view = show<SchemaRegistrySubjectDetails>(scope, SchemaRegistrySubjectDetails::subjectName to address)
        assertEquals(listOf("Address (2 fields)", "Geo (1 fields)"), eventually { onFx { view.root.texts(".subject-records").ifEmpty { null } } })
        // The first rich text area shows the schema text.
        assertTrue(onFx { view.root.descendants().filterIsInstance<StyleClassedTextArea>().first().text }.contains("\"street\""))

        // A new version through the update dialog, then the view shows it first.
        clickButton(view.root, "UPDATE")
        val dialog = window("Update Subject : $address")
        // The last rich text area in the dialog is the editor; the new version replaces geo with
        // an optional zip field.
        onFx { dialog.scene.root.descendants().filterIsInstance<StyleClassedTextArea>().last().replaceText(avro("Address", """{"name":"street","type":"string"}""", """{"name":"zip","type":"string","default":""}""")) }
        clickButton(dialog.scene.root, "UPDATE")
        @Suppress("UNCHECKED_CAST")
        val versions = onFx { view.root.lookup(".combo-box") as ComboBox<Any> }
        eventually { onFx { versions.items.size.takeIf { it == 2 } } }
        // The new version has no geo, so only Address is left, with its two fields street and zip.
        eventually { onFx { view.root.texts(".subject-records").takeIf { it == listOf("Address (2 fields)") } } }
        // The update dialog closed itself after the update.
        assertTrue(onFx { !dialog.isShowing })

        // The version shown (v2) is deleted; the list keeps it, marked deleted.
        clickButton(view.root, "DELETE VERSION")
        answerDialog()
        // The first item, v2, stays listed with a text ending in "deleted".
        eventually { onFx { versions.items.map { versions.converter.toString(it) }.takeIf { it.first().startsWith("v2") && it.first().endsWith("deleted") } } }
    }

    @Test
    fun `the Avro tools make a schema from a JSON payload and check a schema against a subject's versions`() {
        val scope = openCluster()
        val sr = onFx { find<SchemaRegistryController>(scope) }
        val subject = unique("invoices") + "-value"
        runBlocking { sr.createOrUpdateSubject(subject, avro("Invoice", """{"name":"id","type":"int"}"""), SchemaFormat.Avro).orNull()!! }

        val list = show<SchemaRegistryView>(scope)
        val tools = onFx { list.root.descendants().filterIsInstance<MenuButton>().first { it.text == "Avro/JSON Tools" } }
        onFx { tools.item("Create Avro Schema From JSON payload").fire() }
        val converter = window("Create Avro Schema from JSON")
        // Setting the payload text updates the generated schema right away, which is then parsed
        // with Avro's own parser.
        onFx { converter.scene.root.descendants().filterIsInstance<TextArea>().first().text = """{"id": 12, "name": "paper"}""" }
        val inferred = Schema.Parser().parse(onFx { converter.scene.root.descendants().filterIsInstance<StyleClassedTextArea>().first().text })
        // The field order follows the payload's keys.
        assertEquals(listOf("id", "name"), inferred.fields.map { it.name() })
        onFx { converter.close() }

        // From the subject's view: a new field without a default breaks BACKWARD, not FORWARD.
        val view = show<SchemaRegistrySubjectDetails>(scope, SchemaRegistrySubjectDetails::subjectName to subject)
        // Waits until the button is enabled before clicking it.
        eventually { onFx { view.root.descendants().filterIsInstance<Button>().first { it.text == "CHECK AVRO COMPATIBILITY" }.takeIf { !it.isDisabled } } }
        clickButton(view.root, "CHECK AVRO COMPATIBILITY")
        val checker = window("Avro Compatibility Checker : $subject")
        // total has no default: a new reader cannot fill it from old records, which breaks
        // BACKWARD, while old readers skip it, so FORWARD holds.
        onFx { checker.scene.root.descendants().filterIsInstance<StyleClassedTextArea>().last().replaceText(avro("Invoice", """{"name":"id","type":"int"}""", """{"name":"total","type":"double"}""")) }
        // Badges are looked up by their text.
        val badges = onFx { checker.scene.root.descendants().filterIsInstance<Label>().associateBy { it.text } }
        assertTrue(onFx { AlrelinStyles.badgeWarning.name in badges.getValue("Backward").styleClass })
        assertTrue(onFx { AlrelinStyles.badgeEmphasize.name in badges.getValue("Forward").styleClass })
    }

    @Test
    fun `the subjects list filters by name and shows smart groups configured from its menu`() {
        val scope = openCluster()
        val sr = onFx { find<SchemaRegistryController>(scope) }
        // "t" plus UUID hex characters, all lowercase letters and digits, so the team matches the
        // [a-z0-9]+ group of the pattern below.
        val team = "t" + UUID.randomUUID().toString().take(8).replace("-", "")
        runBlocking {
            // Creates orders.<team>-value and users.<team>-value, with the records Rorders and
            // Rusers.
            listOf("orders", "users").forEach { sr.createOrUpdateSubject("$it.$team-value", avro("R$it", """{"name":"id","type":"int"}"""), SchemaFormat.Avro).orNull()!! }
        }
        val view = show<SchemaRegistryView>(scope)
        eventually { onFx { view.allSubjects.items.count { team in it.name }.takeIf { it == 2 } } }

        // The By Record tab lists each record with the subjects using it.
        assertEquals(listOf("Namespace", "Name", "Subjects", "", ""), onFx { view.mainTableEntities.columns.map { it.text } })
        // The record Rorders is listed with the subject that uses it.
        eventually { onFx { view.mainTableEntities.items.firstOrNull { it.name == "Rorders" && "orders.$team-value" in it.subjects } } }

        // Typing in the search field narrows filteredItems right away.
        onFx { view.root.descendants().filterIsInstance<TextField>().first { it.promptText == "Names, IDs..." }.text = "orders.$team" }
        assertEquals(listOf("orders.$team-value"), onFx { view.allSubjects.filteredItems.map(SubjectFX::name) })

        // Smart groups: the eye menu's Config opens the groups dialog; its pattern names the subjects.
        val eye = onFx { view.root.descendants().filterIsInstance<MenuButton>().first { it.items.any { i -> i is CustomMenuItem && i.content.descendants().any { n -> (n as? Button)?.text == "Config" } } } }
        onFx { eye.items.filterIsInstance<CustomMenuItem>().flatMap { it.content.descendants().toList() }.filterIsInstance<Button>().first { it.text == "Config" }.fire() }
        val dialog = window("Groups Configuration")
        onFx {
            val groups = dialog.scene.root.uiComponent<GroupsConfigurationDialog>()!!
            // Named groups: name becomes the short name and team a tag with its own column; for
            // example orders.t1a2b3c4d-value gives name orders and team t1a2b3c4d.
            groups.patterns.setAll(SimpleStringProperty("(?<name>[a-z]+)\\.(?<team>[a-z0-9]+)-value"))
            groups.groupToUseAsName.value = "name"
        }
        clickButton(dialog.scene.root, "SAVE")
        try {
            // The team column appears once the saved groups are applied to the view.
            eventually { onFx { view.mainTableSubjects.columns.firstOrNull { it.text == "team" } } }
            val row = onFx { view.allSubjects.items.first { it.name == "orders.$team-value" } }
            assertEquals("orders", row.tags.shortName)
            assertEquals(team, row.tags.tags.single { it.name == "team" }.value)
            assertTrue(onFx { view.showSmartGroups.value })
        } finally {
            // The cluster was saved with its groups; the saved list stays as other tests know it.
            onFx { find<ClusterConfigurationController>(scope).removeAndSave(view.selectedCluster) }
        }
    }

    @Test
    fun `the subjects view's CREATE registers a JSON Schema subject under a custom name`() {
        val scope = openCluster()
        val view = show<SchemaRegistryView>(scope)
        val subject = unique("profiles") + "-value"
        clickButton(view.root, "CREATE")
        val dialog = window("Create Subject")
        onFx {
            // The dialog is filled in as a user would: the JSON format, the Custom strategy, then
            // the name typed into its field.
            val radios = dialog.scene.root.descendants().filterIsInstance<RadioButton>().toList()
            radios.first { it.text == "JSON" }.fire()
            radios.first { it.text == "Custom" }.fire()
            dialog.scene.root.descendants().filterIsInstance<TextField>().first { it.promptText == "My new Subject name" }.text = subject
        }
        clickButton(dialog.scene.root, "CREATE")
        // Waits for the subject's row to show a registered version.
        val row = eventually { onFx { view.allSubjects.items.firstOrNull { it.name == subject && it.nbVersions > 0 } } }
        assertEquals(SchemaFormat.Json, row.schemaType)
    }
}
