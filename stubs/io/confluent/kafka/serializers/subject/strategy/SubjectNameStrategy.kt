// Stands in for Confluent's SubjectNameStrategy (io.confluent.kafka.serializers.subject.strategy), which Maven Central does not serve.
package io.confluent.kafka.serializers.subject.strategy

import io.confluent.kafka.schemaregistry.ParsedSchema

/** How a serializer names the subject of the schema it writes to a topic. */
interface SubjectNameStrategy {
    fun subjectName(topic: String?, isKey: Boolean, schema: ParsedSchema?): String
}
