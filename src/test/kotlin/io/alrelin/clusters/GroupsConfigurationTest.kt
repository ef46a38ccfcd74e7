package io.alrelin.clusters

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.groups.GroupsConfiguration
import io.alrelin.groups.GroupsConfigurationDialog
import io.alrelin.groups.GroupsConfigurationJson
import io.alrelin.strings.CapturingGroupExcerpt
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import javafx.beans.property.SimpleStringProperty
import javafx.scene.control.TableView
import org.junit.jupiter.api.Test
import tornadofx.loadJsonObject
import tornadofx.toJSON
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class GroupsConfigurationTest {
    private val topics = listOf("acme-prod-orders-v1", "acme-dev-payments-v2", "legacy_topic")

    /** The dialog as the topics view opens it (OpenGroupsConfigDialog), saving into [saved]. */
    private fun openDialog(original: GroupsConfiguration, saved: MutableList<GroupsConfiguration>) = onFx {
        GroupsConfigurationDialog(Cluster.Topics, "topic", original, topics) { saved += it; true }.also { it.openModal() }
    }

    @Test
    fun `the groups dialog shows what each regex captures from the topics and saves the regexes with the group used as name`() {
        startProgram()
        val saved = mutableListOf<GroupsConfiguration>()
        val dialog = openDialog(GroupsConfiguration(enabled = true), saved)
        onFx { dialog.patterns.add(SimpleStringProperty("acme-(?<env>[a-z]+)-(?<project>[a-z]+)-v\\d")) }

        val table = onFx { dialog.root.descendants().filterIsInstance<TableView<CapturingGroupExcerpt>>().first() }
        assertEquals(
            listOf(CapturingGroupExcerpt("env", listOf("prod", "dev")), CapturingGroupExcerpt("project", listOf("orders", "payments"))),
            onFx { table.items.toList() }
        )
        assertTrue(onFx { dialog.root.allText() }.contains("Matching 2 / 3 topics"))
        onFx { dialog.root.button("SAVE").fire() }

        awaitThat("the saved configuration") { saved.isNotEmpty() }
        val expected = GroupsConfiguration(true, listOf(Regex("acme-(?<env>[a-z]+)-(?<project>[a-z]+)-v\\d")), "project")
        assertEquals(expected, saved.single())
        // As the cluster configuration stores it.
        assertEquals(expected, GroupsConfigurationJson().apply { updateModel(loadJsonObject(GroupsConfigurationJson(expected).toJSON().toString())) }.raw())
    }

    @Test
    fun `an invalid regex is flagged and left out, the name group follows the regexes, and an import drops bad entries`() {
        startProgram()
        val saved = mutableListOf<GroupsConfiguration>()
        val dialog = openDialog(GroupsConfiguration(true, listOf(Regex("(?<team>[a-z]+)_(?<rest>.+)")), "team"), saved)
        assertEquals("team", onFx { dialog.groupToUseAsName.value })

        // The selected name group is gone: the last group found takes its place.
        onFx { dialog.patterns[0].value = "acme-(?<env>[a-z]+)-(?<app>.+)" }
        assertEquals("app", onFx { dialog.groupToUseAsName.value })
        onFx { dialog.patterns.add(SimpleStringProperty("acme-(?<env")) }
        assertTrue(onFx { dialog.root.allText() }.contains("ERR: Invalid regex"))
        onFx { dialog.root.button("SAVE").fire() }
        awaitThat("the saved configuration") { saved.isNotEmpty() }
        assertEquals(listOf("acme-(?<env>[a-z]+)-(?<app>.+)"), saved.single().regexes.map { it.pattern })

        val imported = GroupsConfigurationJson().apply {
            updateModel(loadJsonObject("""{"enabled": true, "regexes": ["(?<a>x)", "(?<b", 3], "group_as_name": "a"}"""))
        }.raw()
        assertEquals(listOf("(?<a>x)"), imported.regexes.map { it.pattern })
    }
}
