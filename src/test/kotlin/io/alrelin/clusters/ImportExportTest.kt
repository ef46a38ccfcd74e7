package io.alrelin.clusters

import io.alrelin.common.scala.features.ClustersExportJson
import io.alrelin.common.scala.features.ClustersImportJson
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.views.popups.PasswordDialog
import io.alrelin.views.welcome.ExportClustersCoroutine
import io.alrelin.views.welcome.WelcomeScreenView
import javafx.scene.control.ButtonBar
import javafx.scene.control.MenuButton
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import org.junit.jupiter.api.Test
import tornadofx.find
import java.nio.file.Files
import java.util.UUID
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class ImportExportTest {
    private val welcome = startProgram().let { onFx { find<WelcomeScreenView>() } }
    private val controller = onFx { find<ClusterConfigurationController>() }

    private fun named(name: String) = onFx { welcome.clusters.all.filter { it.clusterName == name } }

    private fun importFromClipboard(text: String) = onFx {
        Clipboard.getSystemClipboard().setContent(ClipboardContent().apply { putString(text) })
        welcome.root.descendants().filterIsInstance<MenuButton>().flatMap { it.items }.first { it.text == "From Clipboard" }.fire()
    }

    private fun export(password: String): String {
        val file = Files.createTempFile("clusters", ".json")
        runBlocking { withContext(Dispatchers.JavaFx) { ExportClustersCoroutine(listOf(file.toFile()), password, welcome).export() } }
        return Files.readString(file).also { Files.delete(file) }
    }

    @Test
    fun `clusters exported with a password are imported back from the clipboard with it`() {
        val name = "exported-${UUID.randomUUID()}"
        val cluster = ClusterConfigurationJson(clusterName = name, bootstrapServers = "broker-1:9092,broker-2:9092", zookeeperUrl = "zk:2181")
        onFx { controller.createOrUpdate(cluster) }

        val text = welcome.featureController.withGrants(ClustersExportJson) { export("s3cret") }
        assertFalse(text.contains(name), "the export is encrypted")
        onFx { controller.removeAndSave(cluster) }

        welcome.featureController.withGrants(ClustersImportJson) {
            importFromClipboard(text)
            val dialog = awaitComponent<PasswordDialog>()
            onFx {
                dialog.root.textField("type the configuration password here").text = "s3cret"
                dialog.root.button("OK").fire()
            }
        }
        awaitThat("the imported cluster") { named(name).isNotEmpty() }
        val imported = named(name).single()
        assertEquals(cluster.internalId, imported.internalId)
        assertEquals("broker-1:9092,broker-2:9092", imported.bootstrapServers)
        assertEquals("zk:2181", imported.zookeeperUrl)
        onFx { controller.removeAndSave(imported) }
    }

    @Test
    fun `an import of a present cluster asks to override it or to add it as new, a wrong password or text that is no export is refused`() {
        val name = "imported-${UUID.randomUUID()}"
        val cluster = ClusterConfigurationJson(clusterName = name, bootstrapServers = "one:9092")
        onFx { controller.createOrUpdate(cluster) }
        val plain = welcome.featureController.withGrants(ClustersExportJson) { export("") }
        val protected = welcome.featureController.withGrants(ClustersExportJson) { export("right") }
        onFx { controller.createOrUpdate(cluster.copy(bootstrapServers = "changed:9092")) }

        welcome.featureController.withGrants(ClustersImportJson) {
            importFromClipboard(plain)
            answerDialog("The cluster $name is already present", ButtonBar.ButtonData.NO)
            awaitThat("the copy") { named("$name (1)").isNotEmpty() }
            assertEquals("one:9092", named("$name (1)").single().bootstrapServers)
            assertEquals("changed:9092", named(name).single().bootstrapServers)

            importFromClipboard(plain)
            answerDialog("The cluster $name is already present", ButtonBar.ButtonData.YES)
            awaitThat("the override") { named(name).singleOrNull()?.bootstrapServers == "one:9092" }

            importFromClipboard(protected)
            val dialog = awaitComponent<PasswordDialog>()
            onFx {
                dialog.root.textField("type the configuration password here").text = "wrong"
                dialog.root.button("OK").fire()
            }
            assertTrue(awaitError("Error importing configuration").contains("The password is wrong"))

            importFromClipboard("{\"clusters\": 1}")
            assertTrue(awaitError("Error importing configuration").contains("This is not a cluster configuration"))
        }
        onFx { welcome.clusters.all.filter { it.clusterName.startsWith(name) }.forEach { controller.removeAndSave(it) } }
    }
}
