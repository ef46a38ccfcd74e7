/*
 * Lists a subject's version numbers through the REST service, leaving out soft-deleted versions.
 */
package io.alrelin.schemaregistry

import io.confluent.kafka.schemaregistry.client.rest.RestService

internal suspend fun SchemaRegistryController.fetchAllVersions(subject: String): List<Int> =
    restService.getAllVersions(RestService.DEFAULT_REQUEST_PROPERTIES, subject, false)
