/*
 * Runs the local-cluster install end to end: system properties point the program's archive source
 * at a local HTTP server, the install view downloads and extracts Kafka and the schema registry,
 * and ManagedClusterController starts and stops the cluster. The first test serves real archives
 * through ArchiveServer and follows the cluster through saving, a start the program ends on its
 * own, a restart with a visitor that records events into a queue, a stop, and the clearing of its
 * data. The second serves bytes that are no archive and checks the install status falls back. Each
 * test gives the install home its own temp directory and restores state in a finally block.
 */
package io.alrelin.clusters

import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.controllers.ManagedClusterController
import io.alrelin.jumpstart.ArchiveRepository
import io.alrelin.jumpstart.server.ArchiveServer
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.topics.closeDialogs
import io.alrelin.views.clusterconfiguration.JumpstartClusterConfigurationView
import io.alrelin.views.clusterconfiguration.JumpstartClusterConfigurationView.InstallStatus
import io.alrelin.views.welcome.ClusterListItemFragment
import io.alrelin.views.welcome.WelcomeScreenView
import javafx.scene.control.Button
import javafx.scene.control.MenuButton
import org.apache.kafka.clients.admin.AdminClient
import org.apache.kafka.clients.admin.NewTopic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.jupiter.api.Test
import com.sun.net.httpserver.HttpServer
import tornadofx.find
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.net.URL
import java.net.URLClassLoader
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import java.security.MessageDigest
import java.util.jar.JarFile
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class JumpstartTest {

    /**
     * The download host stand-in builds its archives from the jars of its class loader; under
     * surefire the class path stands in the manifest of a booter jar, which is read here.
     */
    private fun <T> withProgramJars(f: () -> T): T {
        // Surefire may run tests from a booter jar whose manifest carries the real class path.
        val classPath = System.getProperty("java.class.path").split(File.pathSeparator)
        val urls = classPath.flatMap { entry ->
            val file = File(entry)
            // Only jars named surefirebooter are opened; other entries are used as they are.
            val manifestPath = if (file.isFile && file.name.startsWith("surefirebooter")) JarFile(file).use { it.manifest?.mainAttributes?.getValue("Class-Path") } else null
            // Class-Path entries are space-separated URLs resolved against the booter jar's
            // location; without that attribute the entry itself is used.
            manifestPath?.split(" ")?.filter { it.isNotBlank() }?.map { URL(file.toURI().toURL(), it) } ?: listOf(file.toURI().toURL())
        }
        val thread = Thread.currentThread()
        val before = thread.contextClassLoader
        // The previous loader is the parent, so classes it already sees still resolve; it is put
        // back in finally even if f throws.
        thread.contextClassLoader = URLClassLoader(urls.toTypedArray(), before)
        try {
            return f()
        } finally {
            thread.contextClassLoader = before
        }
    }

    /**
     * Binding port 0 lets the system pick a free port, whose number is returned after the socket
     * closes.
     */
    private fun freePort() = ServerSocket(0).use { it.localPort }

    private fun answers(address: String): Boolean = try {
        Socket().use { it.connect(InetSocketAddress(address.substringBefore(':'), address.substringAfter(':').toInt()), 1000); true }
    } catch (e: Exception) {
        false
    }

    @Test
    fun `Start local Kafka cluster downloads and installs Kafka and the schema registry from the download host, runs them and stops them`() {
        // A fresh install home per test, set before the program starts, so nothing installed
        // earlier counts.
        System.setProperty("alrelin.jumpstart.home", Files.createTempDirectory("alrelin-jumpstart").toString())
        val url = "http://127.0.0.1:${freePort()}"
        System.setProperty(ArchiveRepository.URL_PROPERTY, url)
        // Started inside withProgramJars, so the server finds the program's jars through the
        // context class loader.
        val server = withProgramJars { ArchiveServer(url).start() }
        startProgram()
        val welcome = onFx { find<WelcomeScreenView>() }
        val managed = onFx { find<ManagedClusterController>() }
        try {
            onFx { welcome.root.button("Start local Kafka cluster").fire() }
            val view = awaitComponent<JumpstartClusterConfigurationView>()
            // The view first checks what is installed; Download is fired only once that check
            // reports nothing.
            awaitThat("the install status") { onFx { view.kafkaInstallStatus.value == InstallStatus.NOT_INSTALLED } }
            onFx {
                view.enableSchemaRegistry.value = true
                // Enabling the registry shows its own Download button, so every Download button is
                // fired; toList takes them all before firing any.
                view.root.descendants().filterIsInstance<Button>().filter { it.text == "Download" }.toList().forEach { it.fire() }
            }
            awaitThat("Kafka and the schema registry installed", 300_000) { onFx { view.allComponentsInstalled.value } }
            // The id is read before starting, to find the saved entry in the welcome list later.
            val id = onFx { view.cluster.item.internalId }
            onFx {
                view.root.textField("Enter Cluster Name").text = "local"
                assertFalse(view.root.button("START CLUSTER").isDisabled)
                view.root.button("START CLUSTER").fire()
            }

            awaitThat("the local cluster saved") { onFx { welcome.clusters.all.any { it.internalId == id } } }
            val cluster = onFx { welcome.clusters.all.single { it.internalId == id } }
            assertTrue(cluster.isManaged)
            awaitThat("the local cluster started and stopped again", 300_000) {
                // The dialog warning of less than 2GB would block the start, so any such dialog is
                // dismissed with its first button on each pass.
                onFx { openDialogs().filter { it.contentText.orEmpty().contains("less than 2GB") }.forEach { (it.lookupButton(it.buttonTypes.first()) as Button).fire() } }
                // Done once the registry has a local URL and the controller reports no running
                // cluster, meaning it started and then stopped.
                onFx { cluster.schemaRegistry.url?.startsWith("http://127.0.0.1:") == true && !managed.isClusterStarted() }
            }
            // The connection to it stays behind the plan's gate, which this test leaves closed:
            // refused, the program stops the local cluster.
            awaitError("Please log in")
            assertTrue(cluster.bootstrapServers.startsWith("127.0.0.1:"))
            // The address is kept, but nothing answers on it any more.
            assertFalse(answers(cluster.bootstrapServers))

            // Started again by the program's controller, it serves until it is stopped.
            val events = java.util.concurrent.LinkedBlockingQueue<String>()
            // Records only the milestones; the starting events that carry data are ignored.
            val visitor = object : ManagedClusterController.ClusterStartVisitor {
                override fun starting() { events += "starting" }
                override fun zookeeperStarting(event: io.alrelin.jumpstart.domain.ZookeeperStarting) {}
                override fun zookeeperRunning() { events += "zookeeper" }
                override fun kafkaStarting(event: io.alrelin.jumpstart.domain.KafkaStarting) {}
                override fun kafkaRunning() { events += "kafka" }
                override fun registryStarting(event: io.alrelin.jumpstart.domain.RegistryStarting) {}
                override fun registryRunning() { events += "registry" }
                override fun running(event: io.alrelin.jumpstart.domain.JumpstartRunning) {
                    // Records the Kafka and registry ports, which are parsed out below.
                    events += "running ${event.kafkaPort().asInt()} ${event.registryPort().get().asInt()}"
                }
                override fun stopping() { events += "stopping" }
                override fun stopped() { events += "stopped" }
                override fun onError(err: Throwable) { events += "error $err" }
            }
            // Started on the JavaFX dispatcher, as the program starts it.
            runBlocking { withContext(Dispatchers.JavaFx) { managed.start(cluster, visitor) } }
            // poll gives null after 120 s without an event, which ends the sequence, so a stall
            // yields fewer than five events and fails the assertions.
            val seen = generateSequence { events.poll(120, java.util.concurrent.TimeUnit.SECONDS) }.takeWhile { true }.take(5).toList()
            assertEquals(listOf("starting", "zookeeper", "kafka", "registry"), seen.take(4))
            // "running 9092 8081", for instance, splits into the Kafka port 9092 and the registry
            // port 8081.
            val (kafkaPort, registryPort) = seen[4].removePrefix("running ").split(" ")
            AdminClient.create(mapOf<String, Any>("bootstrap.servers" to "127.0.0.1:$kafkaPort")).use { admin ->
                admin.createTopics(listOf(NewTopic("jumpstart-topic", 1, 1))).all().get()
                assertTrue("jumpstart-topic" in admin.listTopics().names().get())
            }
            // No proxy, so the request goes straight to the local registry.
            val subjects = HttpClient.newBuilder().proxy(HttpClient.Builder.NO_PROXY).build()
                .send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:$registryPort/subjects")).build(), HttpResponse.BodyHandlers.ofString())
            assertEquals(200, subjects.statusCode())

            runBlocking { withContext(Dispatchers.JavaFx) { managed.close() } }
            // The stop is expected to report stopping, then stopped, each within 60 s.
            assertEquals(listOf("stopping", "stopped"), listOf(events.poll(60, java.util.concurrent.TimeUnit.SECONDS), events.poll(60, java.util.concurrent.TimeUnit.SECONDS)))
            assertFalse(managed.isClusterStarted())
            assertFalse(answers("127.0.0.1:$kafkaPort"))
            assertFalse(answers("127.0.0.1:$registryPort"))

            // Stopped, its data is cleared from its entry in the welcome list.
            val data = File(System.getProperty("alrelin.jumpstart.home"), "clusters/$id/data")
            assertTrue(data.isDirectory)
            // The list's cell for it (the list itself may not be on screen after other tests).
            val entry = onFx { find<ClusterListItemFragment>(welcome.scope).also { it.itemProperty.value = cluster } }
            val clear = onFx { entry.root.descendants().filterIsInstance<MenuButton>().flatMap { it.items.asSequence() }.first { it.text == "Clear all data" && it.isVisible } }
            onFx { clear.fire() }
            // A confirmation is answered first, then the success message.
            answerDialog("delete all data in the cluster")
            answerDialog("Cluster data has been deleted!")
            assertFalse(data.exists())
        } finally {
            // runCatching lets the rest of the cleanup run even if the shutdown fails.
            runCatching { runBlocking { managed.shutdown() } }
            onFx { welcome.clusters.all.filter { it.isManaged }.forEach { find<ClusterConfigurationController>().removeAndSave(it) } }
            server.stop()
        }
    }

    @Test
    fun `A downloaded Kafka archive that cannot be installed leaves Kafka not installed`() {
        System.setProperty("alrelin.jumpstart.home", Files.createTempDirectory("alrelin-jumpstart").toString())
        // The host serves bytes that are no archive, with their own digest, so the download passes.
        val bytes = "not an archive".toByteArray()
        // Lowercase hex SHA-256 of the bytes, served for any .sha256 path, so the checksum passes
        // and the failure lies in extraction.
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
        // Port 0 lets the system pick a free port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = if (exchange.requestURI.path.endsWith(".sha256")) digest.toByteArray() else bytes
            // The body length is sent up front, as the body is known in full.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty(ArchiveRepository.URL_PROPERTY, "http://127.0.0.1:${server.address.port}")
        startProgram()
        val welcome = onFx { find<WelcomeScreenView>() }
        try {
            onFx { welcome.root.button("Start local Kafka cluster").fire() }
            val view = awaitComponent<JumpstartClusterConfigurationView>()
            awaitThat("the install status") { onFx { view.kafkaInstallStatus.value == InstallStatus.NOT_INSTALLED } }
            onFx { view.root.button("Download").fire() }
            // Waits out downloading and extracting, after which the status must be back to not
            // installed.
            awaitThat("the download and install over") {
                onFx { view.kafkaInstallStatus.value !in setOf(InstallStatus.DOWNLOADING, InstallStatus.EXTRACTING) }
            }
            assertEquals(InstallStatus.NOT_INSTALLED, onFx { view.kafkaInstallStatus.value })
            // The install error may be passed on to an error window.
            closeDialogs()
            onFx { view.close() }
        } finally {
            // Stops at once, with no delay for open exchanges.
            server.stop(0)
        }
    }
}
