/*
 * Fetches the latest schema metadata for subjectName and stores its schema text in schemaToUpdate;
 * any exception during the lookup sets the property to null instead of propagating.
 */
package io.alrelin.views.clients

import io.alrelin.schemaregistry.SchemaRegistryController

import javafx.beans.property.Property

internal suspend fun updateSchemaFromSubject(
    schemaToUpdate: Property<String?>,
    controller: SchemaRegistryController,
    subjectName: String
) {
    try {
        val latestSchemaMetadata = controller.getLatestSchemaMetadata(subjectName)
        schemaToUpdate.value = latestSchemaMetadata.schema
    } catch (e: Exception) {
        schemaToUpdate.value = null
    }
}
