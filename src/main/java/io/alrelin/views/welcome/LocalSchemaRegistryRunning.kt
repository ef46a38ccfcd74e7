/*
 * Tests the local schema registry config; any Exception means not running, and a normal return
 * means running.
 */
package io.alrelin.views.welcome

import io.alrelin.schemaregistry.SchemaRegistryConfig
import io.alrelin.schemaregistry.SchemaRegistryController
import tornadofx.FXTask

internal val FXTask<*>.localSchemaRegistryRunning: Boolean get() = try {
    SchemaRegistryController.test(SchemaRegistryConfig.local)
    true
} catch (e: Exception) {
    false
}
