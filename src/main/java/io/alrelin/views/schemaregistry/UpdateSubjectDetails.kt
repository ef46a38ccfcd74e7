/*
 * Copies one schema's metadata, text and record summary onto a subject entry, overwriting what
 * resetSubjectVersions or earlier loads left there.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.schemaregistry.SchemaMetadata
import io.alrelin.schemas.SchemaRecordSummary

internal suspend fun updateSubjectDetails(
    it: SubjectFX,
    metadata: SchemaMetadata,
    schema: String?,
    recordSummary: List<SchemaRecordSummary>?
) {
    it.latestSchemaId = metadata.id
    it.references = metadata.references
    it.version = metadata.version
    // A null schema or null recordSummary is stored as is.
    it.schema = schema
    it.nbVersions = metadata.allVersions
    it.schemaType = metadata.schemaType
    it.schemaSummary = recordSummary
}
