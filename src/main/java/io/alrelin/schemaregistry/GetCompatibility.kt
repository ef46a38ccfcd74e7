/*
 * Reports a subject's own compatibility level, or the global level marked as inherited.
 */
package io.alrelin.schemaregistry

internal suspend fun SchemaRegistryController.getCompatibilityFromRegistry(subject: String): SchemaRegistryCompatibility =
    try {
        logger.debug("Get Compatibility of subject $subject")
        val response = client.getCompatibility(subject)
        SchemaRegistryCompatibility.Compatibility(CompatibilityLevel.Companion.valueOf(response))
    } catch (e: Exception) {
        SchemaRegistryCompatibility.Inherited(getGlobalCompatibility())
    }
