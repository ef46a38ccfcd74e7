/*
 * Applies one compatibility level to all selected subjects in a single controller call. A Left
 * result is tracked as a failure, with its message or an empty string when the message is null,
 * and is shown in an alert. A Right result is tracked as a change and reloads the view inside a
 * javafx block.
 */
package io.alrelin.views.schemaregistry

import arrow.core.Either

import io.alrelin.javafx
import io.alrelin.safeAlert
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.app.Alrelin

suspend fun SchemaRegistryView.overrideSubjectCompatibility(
    selection: Set<SubjectFX>,
    compat: String
) {
    srController.changeSubjectCompatibility(selection.map { it.name }, compat).let { res ->
        when (res) {
            is Either.Left -> {
                Alrelin.tracker.action(
                    Cluster.SchemaRegistry.Compatibility.failed(),
                    mapOf("compatibility" to compat, "scope" to "subject", "err" to (res.value.message ?: ""))
                )
                safeAlert(
                    "Couldn't override these subjects compatibility due to readonly mode or lack of authorization.",
                    res.value,
                )
            }

            is Either.Right -> {
                Alrelin.tracker.action(
                    Cluster.SchemaRegistry.Compatibility.changed(), mapOf("compatibility" to compat, "scope" to "subject")
                )
                javafx {
                    load(true)
                }
            }
        }
    }
}
