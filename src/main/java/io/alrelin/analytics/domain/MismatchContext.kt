package io.alrelin.analytics.domain

/**
 * Where a service attached to another Kafka cluster than the one selected was found.
 */
sealed class MismatchContext(val label: String) {
    /**
     * The label is the text form of the context, e.g. "ksqldb".
     */
    override fun toString(): String = label
}

object MismatchContextKafkaConnect : MismatchContext("kafka-connect")

object MismatchContextKsqlDB : MismatchContext("ksqldb")

object MismatchContextSchemaRegistry : MismatchContext("schema-registry")
