/*
 * Opens the smart-groups configuration dialog as a modal window for schema registry subjects.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.groups.GroupsConfigurationDialog

class SubjectsToolbarGroupsDialogAction(private val view: SchemaRegistryView): () -> Unit {
    override fun invoke() {
        // The dialog receives the selected cluster's raw groups configuration and the names of all
        // subjects currently listed. On save, SmartGroupsConfigSaver applies the new configuration
        // to the view.
        GroupsConfigurationDialog(
                Cluster.SchemaRegistry,
                "subject",
                view.selectedCluster.schemaRegistryGroupsConfig.raw(),
                view.allSubjects.items.map { it.name },
                SmartGroupsConfigSaver(view)
        )
                .openModal()
    }
}
