// Stands in for Confluent's TopicNameStrategy (io.confluent.kafka.serializers.subject), which Maven Central does not serve.
package io.confluent.kafka.serializers.subject

import io.confluent.kafka.schemaregistry.ParsedSchema
import io.confluent.kafka.serializers.subject.strategy.SubjectNameStrategy

/** "<topic>-key" or "<topic>-value". */
class TopicNameStrategy : SubjectNameStrategy {
    override fun subjectName(topic: String?, isKey: Boolean, schema: ParsedSchema?): String =
        topic + if (isKey) "-key" else "-value"
}
