package io.alrelin.views.schemaregistry

import io.alrelin.groups.GroupsConfiguration

/**
 * Save hook for the groups dialog; returning true reports the save as accepted.
 */
class SmartGroupsConfigSaver(private val view: SchemaRegistryView): (GroupsConfiguration) -> Boolean {
    override fun invoke(newConfig: GroupsConfiguration): Boolean {
        // we always set show smart groups to true if config was set
        view.updateConfig(newConfig.copy(enabled = true))
        // Keeps the toolbar checkbox in step with the saved flag.
        view.showSmartGroups.value = true
        // Rebuilds group columns from the current subjects so the new config shows at once.
        view.updateDynamicColumns(view.allSubjects.items)
        return true
    }
}
