// Stands in for Confluent's TopicRecordNameStrategy (io.confluent.kafka.serializers.subject), which Maven Central does not serve.
package io.confluent.kafka.serializers.subject

import io.confluent.kafka.schemaregistry.ParsedSchema
import io.confluent.kafka.serializers.subject.strategy.SubjectNameStrategy

/** "<topic>-<full name of the schema's record>". */
class TopicRecordNameStrategy : SubjectNameStrategy {
    override fun subjectName(topic: String?, isKey: Boolean, schema: ParsedSchema?): String =
        "$topic-" + (schema?.name() ?: throw IllegalArgumentException("The topic-record name strategy needs a schema"))
}
