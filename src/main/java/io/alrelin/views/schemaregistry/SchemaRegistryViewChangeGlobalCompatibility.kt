/*
 * Asks the controller to change the global compatibility level, then records the outcome with the
 * analytics tracker. A failure also shows an alert, and a success updates the displayed global
 * compatibility.
 */
package io.alrelin.views.schemaregistry

import arrow.core.Either
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.app.Alrelin
import io.alrelin.javafx
import io.alrelin.safeAlert

internal suspend fun SchemaRegistryView.changeGlobalCompatibilityAndTrack(compat: String) {
    srController
        .changeGlobalCompatibility(compat)
        .apply {
            when (this) {
                is Either.Left -> {
                    // The failure event carries the error message, or an empty string when the
                    // message is null.
                    Alrelin.tracker.action(
                            objectAction = Cluster.SchemaRegistry.Compatibility.failed(),
                            mapOf("compatibility" to compat, "scope" to "global", "err" to (this.value.message ?: ""))
                        )
                    safeAlert(
                        "Error changing the global compatibility, due to readonly mode or lack of authorization. ${this.value.message}",
                        this.value
                    )
                }
                is Either.Right -> {
                    Alrelin.tracker.action(
                            objectAction = Cluster.SchemaRegistry.Compatibility.changed(),
                            mapOf("compatibility" to compat, "scope" to "global")
                        )
                    // The displayed state changes only on success, and the update goes through the
                    // javafx helper.
                    javafx { infoBlocks.updateGlobalCompatibility(compat) }
                }
            }
        }
}
