/*
 * Builds a REST client for the selected cluster's schema registry URL, empty when unset.
 */
package io.alrelin.schemaregistry

import io.confluent.kafka.schemaregistry.client.rest.RestService

internal fun SchemaRegistryController.createRestService(): RestService {
    return RestService(kafkaAdminController.selectedClusterProperty.value.schemaRegistry.raw().url.orEmpty())
}
