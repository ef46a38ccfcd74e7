/*
 * Deletes subjects in order through the client, clearing each one's subject and metadata entries,
 * then the all-subjects entry.
 */
package io.alrelin.schemaregistry

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right

internal suspend fun SchemaRegistryController.deleteSubjectsFromRegistry(subjectNames: List<String>): Either<Throwable, Unit> = try {
    subjectNames.forEach {
        client.deleteSubject(it)
        clearCache(subjectCacheKey(it))
        clearCache(metadataCacheKey(it))
    }
    clearCache(allCacheKey)
    Unit.right()
} catch (t: Throwable) {
    // Fatal throwables are rethrown; on other failures earlier deletions stand and the
    // all-subjects entry stays.
    t.nonFatalOrThrow().left()
}
