/*
 * Drives the ksqlDB screens and KsqlDbController end to end against the local Kafka broker and one
 * ksqlDB server that is started once per JVM. Each test calls openCluster, which starts the
 * program, builds a cluster configuration whose server entries all point at that one server, and
 * grants the needed features in a fresh Scope, both for the scope and for the broker's cluster id.
 * It then selects the cluster, and the KsqlDbController found in that Scope is the entry point for
 * the test. UI work runs through onFx, and asynchronous results are polled with awaitTrue. Object
 * names carry a per-instance suffix, and every opened controller is cleaned after each test.
 */
package io.alrelin.ksqldb

import io.alrelin.clusters.answerDialog
import io.alrelin.common.scala.features.ClustersBrokersLimit
import io.alrelin.common.scala.features.ClustersConnect
import io.alrelin.common.scala.features.ClustersConnectivityPlain
import io.alrelin.common.scala.features.FeatureGrant
import io.alrelin.common.scala.features.FeatureManager
import io.alrelin.common.scala.features.FeatureState
import io.alrelin.common.scala.features.Ksql
import io.alrelin.common.scala.features.KsqlCollectionsLimit
import io.alrelin.common.scala.features.KsqlCollectionsRemove
import io.alrelin.common.scala.features.KsqlCollectionsSetAutoOffsetReset
import io.alrelin.common.scala.features.KsqlLimit
import io.alrelin.common.scala.features.KsqlQueries
import io.alrelin.common.scala.features.KsqlQueriesPull
import io.alrelin.common.scala.features.KsqlQueriesPush
import io.alrelin.common.scala.features.KsqlQueriesRemove
import io.alrelin.common.scala.features.LoadKsqlApi
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.kafka.models.ClusterId
import io.alrelin.ksqldb.configs.KsqlDbServerConfig
import io.alrelin.ksqldb.configs.KsqlDbServerConfigs
import io.alrelin.ksqldb.json.KsqlDbServerConfigsJson
import io.alrelin.ksqldb.server.KsqlServer
import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigsModel
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.security.CertificateConfig
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.grantForTest
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import javafx.beans.property.SimpleStringProperty
import javafx.scene.Parent
import javafx.scene.control.ButtonBase
import javafx.scene.control.ToggleButton
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.apache.kafka.clients.admin.AdminClient
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import tornadofx.Fragment
import tornadofx.Scope
import tornadofx.find
import tornadofx.form
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertSame
import kotlin.test.assertTrue

class KsqlDbTest {
    /**
     * Last eight digits of the nanosecond clock, appended to every stream, table, type and topic
     * name so that objects left on the shared broker by other tests or runs do not clash. JUnit
     * makes a new instance per test method, so each test gets its own suffix.
     */
    private val suffix = System.nanoTime().toString().takeLast(8)
    /**
     * Controllers whose clusters were selected in openCluster; clean() releases each one after the
     * test.
     */
    private val opened = mutableListOf<KafkaAdminController>()

    @AfterEach
    fun clean() = opened.forEach { it.clean() }

    @Test
    fun `the view lists the servers, streams, tables, queries and types`() {
        val (scope, ksql) = openCluster()
        val client = ksql.firstClient()!!
        // The script creates a source stream, a table, a struct type and a derived stream whose
        // persistent query the view should list among the queries.
        runScript(client, """
            CREATE STREAM ORDERS_$suffix (ID STRING KEY, AMOUNT INT) WITH (KAFKA_TOPIC='orders_$suffix', VALUE_FORMAT='JSON', PARTITIONS=1);
            CREATE TABLE CITIES_$suffix (NAME STRING PRIMARY KEY, COUNTRY STRING) WITH (KAFKA_TOPIC='cities_$suffix', PARTITIONS=1);
            CREATE TYPE ADDR_$suffix AS STRUCT<STREET STRING, ZIP INT>;

            CREATE STREAM BIG_$suffix AS SELECT ID, AMOUNT FROM ORDERS_$suffix WHERE AMOUNT > 10 EMIT CHANGES;
        """)
        // load(true) starts the loading, and the lists fill asynchronously, hence the polling
        // below.
        val view = onFx { find<KsqlDbView>(scope).also { it.load(true) } }

        awaitTrue { onFx { view.filteredStreamOrTableQueries.items.map { it.name }.containsAll(listOf("ORDERS_$suffix", "CITIES_$suffix", "BIG_$suffix")) } }
        // The CSAS query id is derived from the sink stream's name, so either the exact _0 id or
        // any id with that prefix is accepted.
        awaitTrue { onFx { view.filteredQueryQueries.items.any { it.id == "CSAS_BIG_${suffix}_0" || it.id.startsWith("CSAS_BIG_$suffix") } } }
        awaitTrue { onFx { view.types.any { it.name == "ADDR_$suffix" } } }
        // servers is private and is read through reflection; with one configured server entry it
        // should hold exactly one element.
        val servers = KsqlDbView::class.java.getDeclaredField("servers").apply { isAccessible = true }
        awaitTrue { onFx { (servers.get(view) as List<*>).size == 1 } }
        assertEquals(1, onFx { view.instancesCount.value })
    }

    @Test
    fun `a query dialog shows push rows until stopped and answers pull queries, a script runs chunk by chunk`() {
        val (_, ksql) = openCluster()
        val client = ksql.firstClient()!!
        val script = onFx { KsqlDbRunScriptDialog(client) {} }
        onFx {
            // A blank line separates the CREATE TABLE from the three INSERTs, and two of the
            // inserts share the key 'a'.
            script.ksqlScript.value = "CREATE TABLE PRICES_$suffix (SKU STRING PRIMARY KEY, PRICE INT) WITH (KAFKA_TOPIC='prices_$suffix', PARTITIONS=1);\n\n" +
                "INSERT INTO PRICES_$suffix (SKU, PRICE) VALUES ('a', 1);\nINSERT INTO PRICES_$suffix (SKU, PRICE) VALUES ('b', 2);\nINSERT INTO PRICES_$suffix (SKU, PRICE) VALUES ('a', 3);"
            script.root.buttonNamed("Run").fire()
        }
        // Polls until the query returns three rows; runCatching turns failures, raised while the
        // table is still being created, into false so the polling goes on.
        awaitTrue { runCatching { runBlocking { client.query("SELECT * FROM PRICES_$suffix;", emptyMap()).toList() }.size == 3 }.getOrDefault(false) }

        val dialog = onFx { KsqlDbQueryDialog(client, "SELECT * FROM PRICES_$suffix;").also { it.root } }
        onFx { dialog.root.buttonNamed("RUN QUERY").fire() }
        // The pull query shows the current value per key: 'a' was inserted with 1 and then 3, so
        // the set is a→3 and b→2.
        awaitTrue { onFx { dialog.dataInView.map { it.getValue("SKU") to it.getValue("PRICE") }.toSet() == setOf("a" to 3, "b" to 2) } }
        // A pull query ends by itself, so running turns false without pressing STOP.
        awaitTrue { onFx { !dialog.running.value } }

        onFx {
            dialog.query.value = "SELECT SKU, PRICE FROM PRICES_$suffix EMIT CHANGES;"
            // earliest makes the push query replay the topic from its start, so all three inserts
            // show up as rows; without it only rows arriving after the query started would appear.
            dialog.autoOffsetResetProperty.value = "earliest"
            dialog.root.buttonNamed("RUN QUERY").fire()
        }
        awaitTrue { onFx { dialog.dataInView.size == 3 } }
        // A push query keeps running until STOP is pressed.
        assertTrue(onFx { dialog.running.value })
        onFx { dialog.root.buttonNamed("STOP").fire() }
        awaitTrue { onFx { !dialog.running.value } }
        onFx { dialog.close() }
    }

    @Test
    fun `a query dialog with no server to run on shows an error and can run again`() {
        // With servers = 0 there is no client, so the dialog below is built with null.
        val (scope, ksql) = openCluster(servers = 0)
        // A fragment built without find takes the scope of the last find on the FX thread, as in the program.
        val dialog = onFx { find<KsqlDbController>(scope).let { KsqlDbQueryDialog(null, "SELECT * FROM NOWHERE_$suffix;") }.also { it.root } }
        assertSame(ksql, dialog.ksqlDbController)
        onFx { dialog.root.buttonNamed("RUN QUERY").fire() }
        // The failed run shows an alert with this text, and it is answered here so the test can go
        // on.
        answerDialog("Cannot query server.")
        // After the error the dialog is idle again: it is not running and RUN QUERY is visible for
        // another attempt.
        awaitTrue { onFx { !dialog.running.value && dialog.root.buttonNamed("RUN QUERY").isVisible } }
        onFx { dialog.close() }
    }

    @Test
    fun `details of a stream with its queries, terminate, drop, auto offset reset and a new type`() {
        val (scope, ksql) = openCluster()
        val client = ksql.firstClient()!!
        runScript(client, """
            CREATE STREAM CLICKS_$suffix (USER STRING KEY, PAGE STRING) WITH (KAFKA_TOPIC='clicks_$suffix', PARTITIONS=1);

            CREATE STREAM HOME_$suffix AS SELECT USER, PAGE FROM CLICKS_$suffix WHERE PAGE = 'home';
        """)
        // The item for the source stream is taken from the loaded collection details and passed to
        // the details fragment.
        val item = runBlocking { ksql.loadCollectionsDetails(this) }.first { it.name == "CLICKS_$suffix" }
        // Parameters go by name: svc is the client and fx the collection item.
        val details = onFx { find<KsqlDbStreamDetails>(scope, mapOf("svc" to client, "fx" to item)).also { it.root; it.load(true) } }
        awaitTrue { onFx { item.detailsLoaded.value } }
        // HOME's CSAS query reads CLICKS, so it is the single query listed as reading the stream.
        val query = onFx { item.readQueries.single() }
        assertTrue(query.id.startsWith("CSAS_HOME_$suffix"))

        // The toggle in the details view writes into the client's auto.offset.reset property
        // toggle, which is read back from the client next.
        onFx { details.root.lookupAll(".toggle-button").filterIsInstance<ToggleButton>().first { it.text == "auto.offset.reset(earliest)" }.fire() }
        assertEquals("earliest", client.getPropertyToggle("auto.offset.reset").value)

        assertFalse(runBlocking { ksql.dropAll(setOf(item)) }, "a stream read by a query is not dropped")
        val queries = runBlocking { ksql.queries() }.filter { it.id == query.id }.toSet()
        // terminateAll gives one result per query; each one is unwrapped with orNull and must hold
        // a Right.
        assertTrue(runBlocking { ksql.terminateAll(queries) }.all { it.orNull()?.isRight() == true })
        val home = runBlocking { ksql.loadCollectionsDetails(this) }.first { it.name == "HOME_$suffix" }
        // With the reading query gone, both the source stream and its sink can be dropped
        // together.
        assertTrue(runBlocking { ksql.dropAll(setOf(item, home)) })
        // No collection left on the server mentions this test's suffix.
        assertTrue(runBlocking { client.listCollections() }.orNull()!!.none { it.toString().contains(suffix) })

        val create = onFx { KsqlDbCreateTypeDialog(client) {} }
        onFx {
            create.typeName.value = "POINT_$suffix"
            create.typeDefinition.value = "STRUCT<X DOUBLE, Y DOUBLE>"
            create.root.buttonNamed("Create").fire()
        }
        // The new type is read back by name, and its fields must keep the declared order X, Y.
        awaitTrue { runBlocking { client.showTypes() }.orNull()!!.types.any { it.name == "POINT_$suffix" && it.fields!!.map { f -> f.name } == listOf("X", "Y") } }
    }

    @Test
    fun `the cluster settings take a ksqlDB server whose connectivity is tested`() {
        startProgram()
        val cluster = ClusterConfigurationJson(clusterName = "settings", bootstrapServers = LocalKafka.bootstrapServers)
        // The model wraps the cluster's server configs, with a bare Fragment holding an empty Pane
        // as its owner.
        val model = onFx { KsqlDbServerConfigsModel(object : Fragment() { override val root = javafx.scene.layout.Pane() }).also { it.item = cluster.ksqlDbServers } }
        // A new cluster configuration holds exactly one server config, which single() requires.
        val server = onFx { model.configModels.single() }
        onFx { javafx.scene.layout.VBox().form(op = io.alrelin.views.clusterconfiguration.KsqlDbServerForm(server)) }
        // Building the form binds the fields of the server config model; testable is read after
        // the url has been set.
        onFx { server.url.value = ksqlServer.url }
        assertTrue(onFx { server.testable.value })
        // The uncommitted config, with null as second argument, reaches the running server and
        // comes back as Right(true).
        assertEquals(true, runBlocking { KsqlDbService.test(onFx { server.uncommitted() }, null) }.orNull())
        // commitAll writes the models back into the cluster's ksqlDbServers, which are read raw on
        // the next line.
        assertTrue(onFx { model.commitAll() })
        assertEquals(ksqlServer.url, cluster.ksqlDbServers.raw().ksqlDbServers.single().url)

        // Nothing listens on loopback port 1, so the test comes back Left.
        val nowhere = KsqlDbServerConfig.default().copy(url = "http://127.0.0.1:1")
        assertTrue(runBlocking { KsqlDbService.test(nowhere, null) }.isLeft())
    }

    @Test
    fun `ksqlDB errors come back as errors and the instance limit caps the servers`() {
        // Two server entries under an instance limit of one: the unfiltered count sees both, while
        // clients() yields only one.
        val (_, ksql) = openCluster(servers = 2, instanceLimit = 1)
        assertEquals(2, ksql.getUnfilteredInstancesCount())
        assertEquals(1, ksql.clients().size)
        val client = ksql.firstClient()!!

        // An unknown stream comes back as a single Error row instead of an exception.
        val rows = runBlocking { client.query("SELECT * FROM NOWHERE_$suffix;", emptyMap()).toList() }
        assertIs<KsqlQueryRow.Error>(rows.single())
        // Three chunks separated by blank lines: the backtick-quoted stream is created, dropping a
        // stream that does not exist fails, and the CREATE TYPE is never run.
        val script = runBlocking { client.runScriptByChunk("CREATE STREAM `lower $suffix` (A STRING) WITH (KAFKA_TOPIC='lower_$suffix', PARTITIONS=1);\n\nDROP STREAM NOWHERE_$suffix;\n\nCREATE TYPE NEVER_$suffix AS STRING;") }
        assertTrue(script.failed)
        // Only the first chunk's result is recorded, because running stops at the failing second
        // chunk.
        assertEquals(1, script.results.size)
        assertTrue(runBlocking { client.showTypes() }.orNull()!!.types.none { it.name == "NEVER_$suffix" }, "the script stops at the failing chunk")
        assertTrue(runBlocking { client.describeCollection("lower $suffix") }.isRight(), "names are quoted")
    }

    /**
     * Runs the script chunk by chunk after trimIndent and fails the test, showing the collected
     * errors, if any chunk fails.
     */
    private fun runScript(client: KsqlDbService, script: String) {
        val result = runBlocking { client.runScriptByChunk(script.trimIndent()) }
        assertFalse(result.failed, result.errors.toString())
    }

    /**
     * Starts the program and selects the local cluster in a new Scope, with `servers` entries all
     * pointing at the one ksqlDB server and a KsqlLimit of instanceLimit. Returns the Scope and
     * its KsqlDbController.
     */
    private fun openCluster(servers: Int = 1, instanceLimit: Int = 5): Pair<Scope, KsqlDbController> {
        startProgram()
        // Each entry gets its own name but the same url; with servers = 0 the range is empty and
        // the list has no entries.
        val configs = (1..servers).map { KsqlDbServerConfig.default().copy(name = "stand-in $it", url = ksqlServer.url) }
        val cluster = ClusterConfigurationJson(clusterName = "ksql", bootstrapServers = LocalKafka.bootstrapServers).apply {
            ksqlDbServers = KsqlDbServerConfigsJson(KsqlDbServerConfigs(configs))
        }
        val scope = Scope()
        val controller = onFx { find<KafkaAdminController>(scope) }
        // Every listed feature is active; the brokers limit is 1, the ksql instance limit comes
        // from the parameter and collections are capped at 1000.
        val grants = FeatureManager(
            listOf(ClustersConnectivityPlain, ClustersConnect, Ksql, KsqlQueries, KsqlQueriesPull, KsqlQueriesPush, KsqlQueriesRemove,
                KsqlCollectionsRemove, KsqlCollectionsSetAutoOffsetReset, LoadKsqlApi).associate { it.key to FeatureGrant(FeatureState.ACTIVE) } +
                (ClustersBrokersLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = 1)) +
                (KsqlLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = instanceLimit)) +
                (KsqlCollectionsLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = 1000))
        )
        onFx { find<FeatureController>(scope) }.grantForTest(grants)
        // The same grants go to the scope's FeatureController and to the one found with this
        // broker's cluster id.
        onFx { find<FeatureController>(scope, FeatureController::clusterId to ClusterId(clusterId)) }.grantForTest(grants)
        // selectCluster returns Right on success; a Left is printed in the failure message below.
        val topics = runBlocking { controller.selectCluster(cluster, CertificateConfig(), SimpleStringProperty(), scope) }
        assertTrue(topics.isRight(), topics.toString())
        opened += controller
        return scope to onFx { find<KsqlDbController>(scope) }
    }

    companion object {
        /**
         * Started on first access, with port 0 as its first argument, and shared by every test in
         * this JVM.
         */
        val ksqlServer by lazy { KsqlServer(0, LocalKafka.bootstrapServers).start() }
        /**
         * Asked of the broker once through an AdminClient that use closes; it keys the cluster's
         * FeatureController in openCluster.
         */
        val clusterId: String by lazy {
            AdminClient.create(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers)).use { it.describeCluster().clusterId().get() }
        }

        /**
         * The first button below this node whose text matches ignoring case, so "Run" and "RUN
         * QUERY" both work; first throws NoSuchElementException if none matches.
         */
        fun Parent.buttonNamed(text: String): ButtonBase =
            lookupAll(".button").filterIsInstance<ButtonBase>().first { it.text.equals(text, ignoreCase = true) }

        /**
         * Checks the condition, then sleeps 200 ms between checks, and throws AssertionError once
         * timeoutMs (30 s by default) has passed with the condition still false. A condition true
         * at its first check returns at once.
         */
        fun awaitTrue(timeoutMs: Long = 30_000, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (!condition()) {
                if (System.currentTimeMillis() > end) throw AssertionError("not true after $timeoutMs ms")
                Thread.sleep(200)
            }
        }
    }
}
