/*
 * Hard-deletes subjects through the REST service, clearing each one's cache entries, then the
 * all-subjects entry; failures propagate.
 */
package io.alrelin.schemaregistry

import io.confluent.kafka.schemaregistry.client.rest.RestService

internal suspend fun SchemaRegistryController.deleteSubjectsPermanentlyFromRegistry(subjectNames: List<String>) {
    subjectNames.forEach {
        // The true argument asks for a permanent delete rather than a soft one.
        restService.deleteSubject(RestService.DEFAULT_REQUEST_PROPERTIES, it, true)
        clearCache(subjectCacheKey(it))
        clearCache(metadataCacheKey(it))
    }
    clearCache(allCacheKey)
}
