/*
 * Groups a subject name with its schema format and versioned schemas.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.schemaregistry.SchemaFormat

data class SubjectToUpdate(val name: String, val schemaFormat: SchemaFormat<*>, val schemas: List<VersionWithSchema>)
