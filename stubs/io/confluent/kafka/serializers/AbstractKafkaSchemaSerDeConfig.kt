// Stands in for Confluent's AbstractKafkaSchemaSerDeConfig (io.confluent.kafka.serializers), which Maven Central does not serve: the names of the settings of the schema-registry serializers.
package io.confluent.kafka.serializers

object AbstractKafkaSchemaSerDeConfig {
    /** Comma-separated URLs of the schema registry. */
    const val SCHEMA_REGISTRY_URL_CONFIG = "schema.registry.url"

    /** Whether a serializer registers the schema of what it writes when its subject lacks it. */
    const val AUTO_REGISTER_SCHEMAS = "auto.register.schemas"

    const val KEY_SUBJECT_NAME_STRATEGY = "key.subject.name.strategy"
    const val VALUE_SUBJECT_NAME_STRATEGY = "value.subject.name.strategy"
}
