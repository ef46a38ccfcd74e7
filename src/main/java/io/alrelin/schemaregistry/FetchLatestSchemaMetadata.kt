/*
 * Reads a subject's latest schema and counts its versions. Both registry requests start
 * concurrently in the caller's scope before either is awaited, then the results are merged into
 * one SchemaMetadata.
 */
package io.alrelin.schemaregistry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Fetches the latest schema of a subject and its version count, both requested concurrently.
 */
internal suspend fun SchemaRegistryController.fetchLatestSchemaMetadata(subject: String, scope: CoroutineScope): SchemaMetadata {
    logger.debug("Get latest schema and all versions of subject $subject")
    val fetchLatestDeferred = scope.async { fetchLatestVersion(subject) }
    val fetchAllVersionsDeferred = scope.async { fetchAllVersions(subject) }

    // Await rethrows a failed request's exception, so no SchemaMetadata is built.
    val fetchLatest = fetchLatestDeferred.await()
    val fetchAllVersions = fetchAllVersionsDeferred.await()

    // Only the number of versions is kept, not the version list itself.
    return SchemaMetadata(
        fetchLatest.id,
        SchemaFormat.fromUnsafe(fetchLatest.schemaType),
        fetchLatest.version,
        fetchLatest.schema,
        fetchLatest.references,
        fetchAllVersions.size
    )
}
