// Stands in for Confluent's schema-registry entity ServerClusterId (io.confluent.kafka.schemaregistry.client.rest.entities), which Maven Central does not serve.
package io.confluent.kafka.schemaregistry.client.rest.entities

/**
 * What a registry answers on /v1/metadata/id: its own id and a scope whose "clusters" entry maps
 * "kafka-cluster" to the id of the Kafka cluster it stores its schemas in.
 */
data class ServerClusterId(val id: String, val scope: Map<String, Any?>)
