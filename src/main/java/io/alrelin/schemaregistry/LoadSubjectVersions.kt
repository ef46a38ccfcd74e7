package io.alrelin.schemaregistry

import io.alrelin.views.schemaregistry.VersionWithSchema
import io.confluent.kafka.schemaregistry.client.rest.RestService

/**
 * Get all versions of a given subject, even the soft deleted.
 *
 * @param subject - the name of the subject
 * @return a list of all versions for that subject in ascending order
 */
internal suspend fun SchemaRegistryController.loadSubjectVersions(subject: String): List<VersionWithSchema> {
    // Fetched first so each version in the full list can be flagged as soft deleted by absence.
    val nonDeletedVersions = restService.getAllVersions(RestService.DEFAULT_REQUEST_PROPERTIES, subject, false)
    return restService.getAllVersions(RestService.DEFAULT_REQUEST_PROPERTIES, subject, true)
        .map {
            // One metadata request per version, made one after another, so cost grows with the
            // version count.
            val metadata = getSchemaMetadataEvenDeleted(subject, it)
            VersionWithSchema(
                metadata.id,
                it,
                metadata.schema.toString(),
                metadata.references,
                metadata.schemaType,
                deleted = nonDeletedVersions.contains(it).not()
            )
        }.sorted()
}
