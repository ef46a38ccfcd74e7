package io.alrelin.connect

import io.alrelin.connect.models.ConnectorPlugin
import io.alrelin.lastOfClasspath

/**
 * Provides the UI title to display when the selected connector type changes. In create mode, if no connector type is selected, the default
 * title is returned; otherwise the short name of the selected connector is returned, prefixed to give some context to the user.
 * In update and duplicate modes, the name of the existing connector is shown.
 */
internal class ConnectorTitleProvider(private val localMode: WizardMode) :
    (ConnectorPlugin?) -> String? {

    /**
     * Only Create mode depends on the selected plugin; Update and Duplicate ignore it and always
     * show the existing connector's name.
     */
    override fun invoke(kind: ConnectorPlugin?): String? {
        return when (localMode) {
            // A null kind means nothing is selected yet, so the generic title is shown; otherwise
            // only the last segment of the plugin class name is used.
            WizardMode.Create ->
                if (kind == null) {
                    "Create Connector"
                } else {
                    "Creating Connector: ${kind.className.lastOfClasspath()}"
                }

            is WizardMode.Update -> {
                "Editing Connector: ${localMode.existing.name}"
            }

            is WizardMode.Duplicate -> {
                "Duplicating Connector: ${localMode.existing.name}"
            }
        }
    }
}
