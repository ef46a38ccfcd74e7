package io.alrelin.schemaregistry

import arrow.core.getOrElse
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import io.alrelin.views.ClusterNumber
import io.alrelin.views.ClusterNumberType
import io.alrelin.views.schemaregistry.SchemaRegistryDetails
import io.alrelin.views.schemaregistry.SubjectFX
import tornadofx.FX

/**
 * Fetches all subjects, even the soft deleted, together with the registry mode and the global compatibility.
 * A subject missing from the non-deleted list is flagged as soft deleted.
 */
internal suspend fun SchemaRegistryController.fetchSubjectsDetails(): SchemaRegistryDetails {
    // Any non-fatal failure while listing subjects yields an empty list, and the subject count
    // event is then not fired.
    val allSubjectsEvenDeleted: List<SubjectFX> = try {
        val notDeletedSubjects = client.allSubjects
        // Deleted subjects are those in the full list but absent from the non-deleted one; names
        // are sorted before mapping.
        restService.getAllSubjects(true)
            .sorted()
            .map { s -> SubjectFX(s, notDeletedSubjects.contains(s).not()) }
            .also { FX.eventbus.fire(ClusterNumber(ClusterNumberType.SUBJECTS, it.size)) }
            .right()
    } catch (t: Throwable) {
        // Fatal throwables are rethrown here rather than turned into an empty list.
        t.nonFatalOrThrow().left()
    }.getOrElse { emptyList() }
    // falls back to "n/a" when the mode can't be read
    val confluentMode = runCatching { client.mode }.getOrElse { "n/a" }
    // Unlike the subject list and the mode, a failure here is not caught and propagates.
    val compatibility = getGlobalCompatibility()

    return SchemaRegistryDetails(
        allSubjectsEvenDeleted,
        confluentMode,
        compatibility
    )
}
