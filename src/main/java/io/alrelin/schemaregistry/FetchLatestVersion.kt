/*
 * Fetches a subject's latest schema straight from the REST service, not through the client.
 */
package io.alrelin.schemaregistry

import io.confluent.kafka.schemaregistry.client.rest.entities.Schema

internal suspend fun SchemaRegistryController.fetchLatestVersion(subject: String): Schema = restService.getLatestVersion(subject)
