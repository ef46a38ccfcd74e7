/*
 * Tests importing cluster configurations from a GitHub file against a local GithubServer that
 * serves a temp directory as repositories. The first test exports a cluster into
 * acme/kafka-configs/clusters.json with ImportClusterService.save. It then imports that file
 * through the welcome screen's From Github item and checks that the cluster keeps its id and is
 * linked to the file's URL. The second test checks the URL validation of GithubModel, and that a
 * file missing from a repository ends in an error that mentions 404. The GitHub URL property is
 * set before the server and the program start.
 */
package io.alrelin.clusters

import arrow.core.Either
import io.alrelin.cluster.GithubIntegrationImportAllView
import io.alrelin.common.scala.config.Github
import io.alrelin.common.scala.config.japi.ExternalConfigurationServiceJapi
import io.alrelin.common.scala.features.ClustersImportJson
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.github.server.GithubServer
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.views.welcome.ImportClusterService
import io.alrelin.views.welcome.WelcomeScreenView
import javafx.scene.control.MenuButton
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test
import tornadofx.find
import java.net.ServerSocket
import java.nio.file.Files
import java.util.UUID
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

class GithubImportTest {
    /** The welcome screen's Import From Github, given the address of a file. */
    private fun importFromGithub(welcome: WelcomeScreenView, file: String): GithubIntegrationImportAllView {
        // From Github is an item of one of the welcome screen's MenuButtons, so the items of all
        // of them are searched.
        onFx { welcome.root.descendants().filterIsInstance<MenuButton>().flatMap { it.items }.first { it.text == "From Github" }.fire() }
        val view = awaitComponent<GithubIntegrationImportAllView>()
        onFx {
            view.root.textField("eg: https://github.com/myorg/myrepo/blob/master/cluster.json").text = file
            view.root.button("IMPORT CLUSTER").fire()
        }
        return view
    }

    @Test
    fun `Import from GitHub brings the clusters of a repository's file, linked to it`() {
        // This directory serves as the root of the repositories; owner/repo paths are created
        // under it.
        val root = Files.createTempDirectory("alrelin-github")
        val name = "github-${UUID.randomUUID()}"
        val cluster = ClusterConfigurationJson(clusterName = name, bootstrapServers = "remote:9092")
        Files.createDirectories(root.resolve("acme/kafka-configs"))
        // Writes the cluster in the export format into the served directory, and the Either result
        // must be Right.
        val exported = runBlocking { ImportClusterService.save(root.resolve("acme/kafka-configs/clusters.json"), "", listOf(cluster)) }
        assertTrue(exported.isRight(), exported.toString())
        // Binding port 0 gets a free port from the OS; the socket is closed and its port is reused
        // for the server.
        val url = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}"
        // Points the GitHub URL property at the local server before the program starts.
        System.setProperty(ExternalConfigurationServiceJapi.GITHUB_URL_PROPERTY, url)
        val server = GithubServer(url, root, null).start()
        startProgram()
        val welcome = onFx { find<WelcomeScreenView>() }
        try {
            // Importing is granted only inside this block.
            welcome.featureController.withGrants(ClustersImportJson) {
                importFromGithub(welcome, "https://github.com/acme/kafka-configs/blob/HEAD/clusters.json")
            }
            awaitThat("the imported cluster") { onFx { welcome.clusters.all.any { it.clusterName == name } } }
            val imported = onFx { welcome.clusters.all.single { it.clusterName == name } }
            // An equal internalId shows that the import keeps the exported identity instead of
            // creating a new cluster.
            assertEquals(cluster.internalId, imported.internalId)
            assertEquals("remote:9092", imported.bootstrapServers)
            // The imported cluster is linked to its source: its integration's configuration is a
            // Github value whose URI is the address that was typed.
            val github = assertIs<Github>(imported.integration?.configuration)
            assertEquals("https://github.com/acme/kafka-configs/blob/HEAD/clusters.json", github.toUri().toString())
        } finally {
            server.stop()
            // Stops the server and removes the imported cluster even when an assertion fails.
            onFx { welcome.clusters.all.filter { it.clusterName == name }.forEach { find<ClusterConfigurationController>().removeAndSave(it) } }
        }
    }

    @Test
    fun `a file the repository does not have, or a URL that is not a GitHub file, is refused`() {
        startProgram()
        // Builds a GithubModel on the FX thread and reads its github value, an Either whose Left
        // carries the validation message.
        val parse = { url: String -> onFx { io.alrelin.cluster.GithubIntegrationView.GithubModel().apply { this.url.value = url }.github.value } }
        assertEquals(Either.Left("Invalid url: host should be github.com"), parse("https://gitlab.com/a/b/blob/main/c.json"))
        assertEquals(Either.Left("Invalid url: not a reference to a file"), parse("https://github.com/a/b/tree/main"))
        val root = Files.createTempDirectory("alrelin-github")
        Files.createDirectories(root.resolve("acme/empty"))
        val url = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}"
        System.setProperty(ExternalConfigurationServiceJapi.GITHUB_URL_PROPERTY, url)
        // This repository exists but holds no clusters.json.
        val server = GithubServer(url, root, null).start()
        startProgram()
        val welcome = onFx { find<WelcomeScreenView>() }
        try {
            welcome.featureController.withGrants(ClustersImportJson) {
                val view = importFromGithub(welcome, "https://github.com/acme/empty/blob/HEAD/clusters.json")
                // The missing file makes the import fail, and the error text includes 404.
                assertTrue(awaitError("Error while importing configuration").contains("404"))
                // Closes the import view, which stays open after the error.
                onFx { view.close() }
            }
        } finally {
            server.stop()
        }
    }
}
