// Stands in for Confluent's RecordNameStrategy (io.confluent.kafka.serializers.subject), which Maven Central does not serve.
package io.confluent.kafka.serializers.subject

import io.confluent.kafka.schemaregistry.ParsedSchema
import io.confluent.kafka.serializers.subject.strategy.SubjectNameStrategy

/** The full name of the schema's record, whatever the topic. */
class RecordNameStrategy : SubjectNameStrategy {
    override fun subjectName(topic: String?, isKey: Boolean, schema: ParsedSchema?): String =
        schema?.name() ?: throw IllegalArgumentException("The record name strategy needs a schema")
}
