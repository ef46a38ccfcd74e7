// Stands in for Confluent's schema-registry entity Mode (io.confluent.kafka.schemaregistry.client.rest.entities), which Maven Central does not serve.
package io.confluent.kafka.schemaregistry.client.rest.entities

/** The registry's mode: READWRITE, READONLY or IMPORT. */
data class Mode(val mode: String)
