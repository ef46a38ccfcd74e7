package io.alrelin.schemaregistry

/**
 * Fetch the mode of the schema registry.
 */
internal suspend fun SchemaRegistryController.confluentMode(): String {
    // Returns the raw mode string the registry reports; failures propagate to the caller.
    return restService.mode.mode
}
