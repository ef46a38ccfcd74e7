/*
 * Tests the dialog that groups topics by the named capturing groups of regexes. The first test
 * creates two topics under a unique prefix and opens the dialog from the topics view's Config
 * button. It adds a regex, checks the table of values each group captures, and then checks that
 * saving enables groups on the cluster and writes the regex to the config file. The second test
 * opens the dialog directly over fixed topic names. It checks how the name group follows the
 * regexes, that an invalid regex is flagged and left out of the saved result, and that a JSON
 * import keeps only valid string regexes.
 */
package io.alrelin.clusters

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.groups.GroupsConfiguration
import io.alrelin.groups.GroupsConfigurationDialog
import io.alrelin.groups.GroupsConfigurationJson
import io.alrelin.strings.CapturingGroupExcerpt
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.topics.OpenCluster
import io.alrelin.topics.eventuallyTrue
import io.alrelin.topics.topic
import io.alrelin.topics.uniqueName
import io.alrelin.views.topics.TopicsView
import javafx.scene.control.Button
import javafx.scene.control.CustomMenuItem
import javafx.scene.control.MenuButton
import tornadofx.App
import tornadofx.FX
import tornadofx.find
import java.nio.file.Files
import javafx.beans.property.SimpleStringProperty
import javafx.scene.control.TableView
import org.junit.jupiter.api.Test
import tornadofx.loadJsonObject
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class GroupsConfigurationTest {
    /**
     * These are the topic names the directly opened dialog works on; only the first two match the
     * acme- regex of the second test.
     */
    private val topics = listOf("acme-prod-orders-v1", "acme-dev-payments-v2", "legacy_topic")

    /** The dialog as the topics view opens it (OpenGroupsConfigDialog), saving into [saved]. */
    private fun openDialog(original: GroupsConfiguration, saved: MutableList<GroupsConfiguration>) = onFx {
        // The save callback records each configuration in saved and returns true.
        GroupsConfigurationDialog(Cluster.Topics, "topic", original, topics) { saved += it; true }.also { it.openModal() }
    }

    @Test
    fun `Smart Groups Config of the topics list opens the groups dialog, which shows what each regex captures and keeps the regexes with the cluster`() = OpenCluster().use { c ->
        val prefix = uniqueName("acme")
        c.admin.topic("$prefix-prod-orders-v1", 1)
        c.admin.topic("$prefix-dev-payments-v2", 1)
        val view = c.show<TopicsView>()
        // Waits until the view lists both prefixed topics before the dialog is opened.
        eventuallyTrue { onFx { view.allTopics.items.count { it.name.startsWith(prefix) } == 2 } }
        onFx {
            // The Config button sits inside a CustomMenuItem of a MenuButton, so it is found
            // through the content of the menu items.
            view.root.descendants().filterIsInstance<MenuButton>().flatMap { it.items }.filterIsInstance<CustomMenuItem>()
                .flatMap { it.content.descendants() }.filterIsInstance<Button>().first { it.text == "Config" }.fire()
        }
        val dialog = awaitComponent<GroupsConfigurationDialog>()
        // With the two topics above, env captures prod and dev, and project captures orders and
        // payments.
        val regex = "$prefix-(?<env>[a-z]+)-(?<project>[a-z]+)-v\\d"
        onFx { dialog.patterns.add(SimpleStringProperty(regex)) }

        val table = onFx { dialog.root.descendants().filterIsInstance<TableView<CapturingGroupExcerpt>>().first() }
        // Values are sorted before the comparison, so the order in which the table lists them does
        // not matter.
        assertEquals(
            listOf(CapturingGroupExcerpt("env", listOf("dev", "prod")), CapturingGroupExcerpt("project", listOf("orders", "payments"))),
            onFx { table.items.toList() }.map { it.copy(values = it.values.sorted()) }
        )
        onFx { dialog.root.button("SAVE").fire() }

        awaitThat("the groups in use") { onFx { view.useGroups.value } }
        // project, the regex's last named group, is the expected name group.
        val expected = GroupsConfiguration(true, listOf(Regex(regex)), "project")
        assertEquals(expected, onFx { view.selectedCluster.topicGroupsConfig.raw() })
        // The cluster's configuration is saved with it; the welcome screen's controller writes its own list back.
        assertTrue(Files.readString((FX.application as App).config.configurable.configPath).contains("$prefix-(?<env>"))
        // Removes the cluster configuration this test opened.
        onFx { find<ClusterConfigurationController>().removeAndSave(view.selectedCluster) }
    }

    @Test
    fun `an invalid regex is flagged and left out, the name group follows the regexes, and an import drops bad entries`() {
        startProgram()
        val saved = mutableListOf<GroupsConfiguration>()
        // Starts from one regex with the groups team and rest, with team as the name group.
        val dialog = openDialog(GroupsConfiguration(true, listOf(Regex("(?<team>[a-z]+)_(?<rest>.+)")), "team"), saved)
        assertEquals("team", onFx { dialog.groupToUseAsName.value })

        // The selected name group is gone: the last group found takes its place.
        onFx { dialog.patterns[0].value = "acme-(?<env>[a-z]+)-(?<app>.+)" }
        assertEquals("app", onFx { dialog.groupToUseAsName.value })
        // The group name is never closed, so this is not a valid regex.
        onFx { dialog.patterns.add(SimpleStringProperty("acme-(?<env")) }
        assertTrue(onFx { dialog.root.allText() }.contains("ERR: Invalid regex"))
        onFx { dialog.root.button("SAVE").fire() }
        awaitThat("the saved configuration") { saved.isNotEmpty() }
        // Only the first regex is saved; the invalid one added second is dropped.
        assertEquals(listOf("acme-(?<env>[a-z]+)-(?<app>.+)"), saved.single().regexes.map { it.pattern })

        val imported = GroupsConfigurationJson().apply {
            // The entries are a valid regex, an unclosed group and a number; only the first
            // survives raw().
            updateModel(loadJsonObject("""{"enabled": true, "regexes": ["(?<a>x)", "(?<b", 3], "group_as_name": "a"}"""))
        }.raw()
        assertEquals(listOf("(?<a>x)"), imported.regexes.map { it.pattern })
    }
}
