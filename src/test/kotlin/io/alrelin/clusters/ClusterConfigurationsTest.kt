/*
 * Drives the welcome screen and the cluster configuration view on the FX thread to create, search,
 * duplicate and remove cluster configurations, checking both the in-memory lists and the saved
 * config file. Both tests use the welcome view and controller found from the started program. Each
 * test makes its cluster names unique with a UUID and removes what it created through
 * removeAndSave. Plan limits apply only inside withGrants blocks.
 */
package io.alrelin.clusters

import io.alrelin.common.scala.features.ClustersLimit
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.views.clusterconfiguration.ClusterConfigurationView
import io.alrelin.views.welcome.WelcomeScreenView
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.control.MenuButton
import org.junit.jupiter.api.Test
import tornadofx.FX
import tornadofx.find
import java.nio.file.Files
import java.util.UUID
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class ClusterConfigurationsTest {
    /**
     * These initialisers run for each test instance, and the program is started before the welcome
     * view is looked up in it.
     */
    private val welcome = startProgram().let { onFx { find<WelcomeScreenView>() } }
    private val controller = onFx { find<ClusterConfigurationController>() }

    /**
     * Reads the file that holds the running app's config, so the assertions see what was written
     * to disk rather than the in-memory list.
     */
    private fun savedConfig(): String = Files.readString((FX.application as tornadofx.App).config.configurable.configPath)

    @Test
    fun `New Kafka Cluster opens the configuration, which tests the connection and saves a cluster the welcome screen lists and the config file keeps`() {
        val name = "new-${UUID.randomUUID()}"
        // The cluster limit of 1000 inside this block keeps the plan from refusing the new
        // cluster.
        welcome.featureController.withGrants(limits = mapOf(ClustersLimit to 1000)) {
            onFx { welcome.root.button("New Kafka Cluster").fire() }
            val view = awaitComponent<ClusterConfigurationView>()
            onFx {
                view.root.textField("Enter Cluster Name").text = name
                // The servers are checked when the field loses the focus.
                view.root.textField("eg: localhost:9092").apply { requestFocus(); text = LocalKafka.bootstrapServers }
                view.root.textField("Enter Cluster Name").requestFocus()
            }
            // The button is polled rather than fired at once, because the servers are checked only
            // after the focus moves away from their field.
            awaitThat("the test button enabled") { onFx { !view.root.button("Test Kafka Connectivity").isDisabled } }
            onFx { view.root.button("Test Kafka Connectivity").fire() }
            // The dialog reporting the connection test against the local broker gets up to 90
            // seconds.
            answerDialog("Connection to ${LocalKafka.bootstrapServers} OK!", timeoutMs = 90_000)
            onFx { view.root.button("SAVE").fire() }
        }

        // The list is polled until the saved cluster appears in the filtered clusters.
        awaitThat("the new cluster in the welcome list") { onFx { welcome.filteredClusters.any { it.clusterName == name } } }
        val saved = onFx { welcome.clusters.all.single { it.clusterName == name } }
        assertEquals(LocalKafka.bootstrapServers, saved.bootstrapServers)
        // What the next start reads back.
        assertTrue(savedConfig().contains(saved.internalId.toString()))
        // Removes the cluster and saves, so the config file no longer keeps it.
        onFx { controller.removeAndSave(saved) }
    }

    /**
     * Finds the cell that shows the given cluster by internalId rather than by name, retrying
     * until such a cell exists.
     */
    private fun listCell(cluster: ClusterConfigurationJson): ListCell<*> {
        var cell: ListCell<*>? = null
        awaitThat("the list's entry of ${cluster.clusterName}") {
            cell = onFx {
                val list = welcome.root.descendants().filterIsInstance<ListView<*>>().first()
                // Laying out the list on each try makes it create cells for the items it currently
                // has.
                list.layout()
                list.descendants().filterIsInstance<ListCell<*>>().firstOrNull { (it.item as? ClusterConfigurationJson)?.internalId == cluster.internalId }
            }
            cell != null
        }
        return cell!!
    }

    /**
     * Matches the first item whose text starts with the prefix, because items such as Last usage
     * carry a value after the label.
     */
    private fun ListCell<*>.menuItem(text: String) =
        descendants().filterIsInstance<MenuButton>().first().items.first { it.text.startsWith(text) }

    @Test
    fun `the search filters the list by name, its entries duplicate, remove and show the last usage, and Duplicate stops at the plan's limit`() {
        val tag = "zz-${UUID.randomUUID()}"
        // 3 * 24 * 3600 * 1000 ms is three days, which the Last usage item shows as "3 days ago".
        val cluster = ClusterConfigurationJson(clusterName = "$tag-Alpha", bootstrapServers = "127.0.0.1:1", lastUsed = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L)
        onFx {
            controller.createOrUpdate(cluster)
            // The upper-cased tag still finds the cluster, so the search ignores case; the UUID in
            // the tag keeps the list to this test's clusters.
            welcome.clusterSearchTerm.value = tag.uppercase()
        }
        try {
            assertEquals(listOf(cluster.internalId), onFx { welcome.filteredClusters.map { it.internalId } })
            val cell = listCell(cluster)
            assertEquals("Last usage: 3 days ago", onFx { cell.menuItem("Last usage").text })

            welcome.featureController.withGrants(limits = mapOf(ClustersLimit to 1000)) {
                onFx { cell.menuItem("Duplicate").fire() }
            }
            // Only the original and its copy carry the tag, so the copy is the single other entry.
            val copy = onFx { welcome.filteredClusters.single { it.internalId != cluster.internalId } }
            assertEquals("$tag-Alpha (copy)", copy.clusterName)
            assertTrue(savedConfig().contains(copy.internalId.toString()))

            // The limit equals the current count of unmanaged clusters, so another duplicate would
            // exceed it and the item is disabled.
            val atLimit = onFx { welcome.clusters.all.count { !it.isManaged } }
            welcome.featureController.withGrants(limits = mapOf(ClustersLimit to atLimit)) {
                assertTrue(onFx { cell.menuItem("Duplicate").isDisable })
            }

            val copyCell = listCell(copy)
            onFx { copyCell.menuItem("Remove").fire() }
            assertEquals(listOf(cluster.internalId), onFx { welcome.filteredClusters.map { it.internalId } })
            assertFalse(savedConfig().contains(copy.internalId.toString()))
        } finally {
            // Clears the search and removes every cluster carrying this test's tag, even when an
            // assertion failed.
            onFx {
                welcome.clusterSearchTerm.value = ""
                welcome.clusters.all.filter { it.clusterName.startsWith(tag) }.forEach { controller.removeAndSave(it) }
            }
        }
    }
}
