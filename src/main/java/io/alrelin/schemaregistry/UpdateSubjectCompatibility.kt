/*
 * Sets one subject's compatibility through the client and returns its response string.
 */
package io.alrelin.schemaregistry

internal suspend fun SchemaRegistryController.updateSubjectCompatibility(subject: String, compat: String): String =
    client.updateCompatibility(subject, compat)
