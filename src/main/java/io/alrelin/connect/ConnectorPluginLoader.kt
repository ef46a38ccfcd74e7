package io.alrelin.connect

/**
 * Fetches the list of available connector plugins from Kafka Connect and, when the
 * wizard is opened in [WizardMode.Update] or [WizardMode.Duplicate], pre-selects
 * the plugin matching the existing connector's class.
 */
internal class ConnectorPluginLoader(private val popup: CreateConnectorPopup, private val localMode: WizardMode) {

    /**
     * The plugin list is replaced before any preselection so the selected kind is always one of
     * the listed plugins; if no plugin's class name matches the existing connector, the selection
     * is set to null.
     */
    suspend fun load() = popup.kafkaConnectService.availablePlugins().let { availablePlugins ->
        popup.connectors.setAll(availablePlugins)
        // Copying the mode into a local lets the smart cast reach mode.existing in each branch.
        when (val mode = localMode) {
            WizardMode.Create -> Unit
            is WizardMode.Update -> {
                // Preselect plugin
                popup.selectedKind.set(availablePlugins.find { it.className == mode.existing.connectorClass })
            }

            is WizardMode.Duplicate -> {
                // Preselect plugin
                popup.selectedKind.set(availablePlugins.find { it.className == mode.existing.connectorClass })
            }
        }
    }
}
