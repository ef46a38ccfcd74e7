package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX

/**
 * Mode the connector wizard is opened in.
 *
 */
sealed interface WizardMode {
    /**
     * Create a Connector from scratch.
     *
     */
    object Create : WizardMode

    /**
     * Update a standing Connector
     *
     */
    data class Update(
        val existing: ConnectorFX,
    ) : WizardMode

    /**
     * Duplicates content of a standing Connector into a new one.
     *
     */
    data class Duplicate(
        val existing: ConnectorFX,
    ) : WizardMode
}
