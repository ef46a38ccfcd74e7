/*
 * Tests exporting and importing cluster configurations through the welcome screen. Exports go
 * through the password dialog and ExportPasswordCallback into a file. Imports come from a file's
 * text or from the clipboard, and ask for a password when the export has one. The first test
 * round-trips a cluster through a password-protected file and checks that its id and addresses
 * come back. The second test checks the choice offered when an imported cluster is already
 * present, and the refusal of a wrong password and of JSON that is no export. Grants apply only
 * inside withGrants, and each test removes the clusters it created.
 */
package io.alrelin.clusters

import io.alrelin.common.scala.features.ClustersExportJson
import io.alrelin.common.scala.features.ClustersImportJson
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.views.popups.PasswordDialog
import io.alrelin.views.welcome.ExportPasswordCallback
import io.alrelin.views.welcome.WelcomeScreenView
import javafx.scene.control.ButtonBar
import javafx.scene.control.MenuButton
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import org.junit.jupiter.api.Test
import tornadofx.find
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class ImportExportTest {
    private val welcome = startProgram().let { onFx { find<WelcomeScreenView>() } }
    private val controller = onFx { find<ClusterConfigurationController>() }

    /**
     * Returns every cluster with exactly this name, read on the FX thread; the tests expect zero
     * or one.
     */
    private fun named(name: String) = onFx { welcome.clusters.all.filter { it.clusterName == name } }

    /**
     * Puts the text on the system clipboard, then fires the From Clipboard item of whichever
     * welcome menu holds it.
     */
    private fun importFromClipboard(text: String) = onFx {
        Clipboard.getSystemClipboard().setContent(ClipboardContent().apply { putString(text) })
        welcome.root.descendants().filterIsInstance<MenuButton>().flatMap { it.items }.first { it.text == "From Clipboard" }.fire()
    }

    private fun typePassword(password: String) {
        val dialog = awaitComponent<PasswordDialog>()
        onFx {
            // No password: OK with nothing typed.
            if (password.isNotEmpty()) dialog.root.textField("type the configuration password here").text = password
            dialog.root.button("OK").fire()
        }
    }

    /** Export to a file, as the Export menu does once its file chooser gives [file]: the password dialog, then the file. */
    private fun exportTo(file: Path, password: String) {
        Files.deleteIfExists(file)
        onFx { PasswordDialog(ExportPasswordCallback(welcome, listOf(file.toFile()))).openModal() }
        typePassword(password)
        // The file was deleted first, so only a newly written, non-empty export satisfies this
        // wait.
        awaitThat("the export file") { Files.exists(file) && Files.size(file) > 0 }
    }

    private fun export(password: String): String {
        val file = Files.createTempFile("clusters", ".json")
        exportTo(file, password)
        // Returns the export text and deletes the temporary file.
        return Files.readString(file).also { Files.delete(file) }
    }

    @Test
    fun `clusters exported to a file with a password are imported back from the file with it`() {
        val name = "exported-${UUID.randomUUID()}"
        val cluster = ClusterConfigurationJson(clusterName = name, bootstrapServers = "broker-1:9092,broker-2:9092", zookeeperUrl = "zk:2181")
        onFx { controller.createOrUpdate(cluster) }
        val file = Files.createTempFile("clusters", ".json")

        welcome.featureController.withGrants(ClustersExportJson) { exportTo(file, "s3cret") }
        // The cluster name must not appear as plain text, which shows that the password encrypted
        // the content.
        assertFalse(Files.readString(file).contains(name), "the export is encrypted")
        // Removes the cluster before the import, so the import adds it back instead of meeting a
        // present cluster.
        onFx { controller.removeAndSave(cluster) }

        welcome.featureController.withGrants(ClustersImportJson) {
            // What Import From File does with the file its chooser gives.
            onFx { welcome.loadClusterConfigs(file.toFile().readText()) }
            // The file was exported with a password, so the import asks for it.
            typePassword("s3cret")
        }
        awaitThat("the imported cluster") { named(name).isNotEmpty() }
        val imported = named(name).single()
        // The import keeps the exported cluster's internalId.
        assertEquals(cluster.internalId, imported.internalId)
        assertEquals("broker-1:9092,broker-2:9092", imported.bootstrapServers)
        assertEquals("zk:2181", imported.zookeeperUrl)
        onFx { controller.removeAndSave(imported) }
        Files.delete(file)
    }

    @Test
    fun `an import of a present cluster asks to override it or to add it as new, a wrong password or text that is no export is refused`() {
        val name = "imported-${UUID.randomUUID()}"
        val cluster = ClusterConfigurationJson(clusterName = name, bootstrapServers = "one:9092")
        onFx { controller.createOrUpdate(cluster) }
        // Two exports of the same cluster: one with no password and one protected by "right".
        val plain = welcome.featureController.withGrants(ClustersExportJson) { export("") }
        val protected = welcome.featureController.withGrants(ClustersExportJson) { export("right") }
        // Changes the stored cluster, so an override and a copy can be told apart by their
        // servers.
        onFx { controller.createOrUpdate(cluster.copy(bootstrapServers = "changed:9092")) }

        welcome.featureController.withGrants(ClustersImportJson) {
            importFromClipboard(plain)
            // NO adds the import as a new cluster named with " (1)" appended, and leaves the
            // changed cluster as it was.
            answerDialog("The cluster $name is already present", ButtonBar.ButtonData.NO)
            awaitThat("the copy") { named("$name (1)").isNotEmpty() }
            assertEquals("one:9092", named("$name (1)").single().bootstrapServers)
            assertEquals("changed:9092", named(name).single().bootstrapServers)

            importFromClipboard(plain)
            // YES overwrites the present cluster with the exported servers.
            answerDialog("The cluster $name is already present", ButtonBar.ButtonData.YES)
            awaitThat("the override") { named(name).singleOrNull()?.bootstrapServers == "one:9092" }

            importFromClipboard(protected)
            // A wrong password ends in an error that names it.
            typePassword("wrong")
            assertTrue(awaitError("Error importing configuration").contains("The password is wrong"))

            // Valid JSON without the shape of an export is refused.
            importFromClipboard("{\"clusters\": 1}")
            assertTrue(awaitError("Error importing configuration").contains("This is not a cluster configuration"))
        }
        // startsWith catches both the original and its " (1)" copy.
        onFx { welcome.clusters.all.filter { it.clusterName.startsWith(name) }.forEach { controller.removeAndSave(it) } }
    }
}
