/*
 * Applies one compatibility level to many subjects through concurrent updates, then clears their
 * caches.
 */
package io.alrelin.schemaregistry

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun SchemaRegistryController.changeSubjectCompatibilityInRegistry(
    subjectNames: List<String>,
    compat: String,
) {
    coroutineScope {
        subjectNames.map { s -> async { updateSubjectCompatibility(s, compat) } }.map { it.await() }
    }
    // Reached only if every update succeeded; one failure cancels the rest and skips clearing.
    subjectNames.forEach {
        clearSubjectCaches(it)
    }
}
