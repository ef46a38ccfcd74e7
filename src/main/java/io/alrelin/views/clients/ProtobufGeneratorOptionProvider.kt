/*
 * Builds protobuf generator options by parsing the schema text from the produce options model into
 * a ProtobufSchema and passing on its descriptor.
 */
package io.alrelin.views.clients

import arrow.core.Either
import io.alrelin.generation.GeneratorOptions
import io.alrelin.generation.protobuf.ProtoGen
import io.alrelin.safeAlert
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchema

class ProtobufGeneratorOptionProvider(
    private val generationOptions: ProduceOptionsModel,
    private val popup: ProducePopup): () -> GeneratorOptions<ProtoGen>? {
    /**
     * A null schema gives null, and when construction throws, the popup shows an alert and the
     * result is null.
     */
    override fun invoke(): GeneratorOptions<ProtoGen>? =
        generationOptions.protobufDataSettingsModel.schema.value?.let { schemaText ->
            Either.catch { ProtobufSchema(schemaText) }
                .mapLeft { t ->
                    popup.safeAlert("Failed to parse schema. ${t}")
                }
                .orNull()
                ?.let { schema -> GeneratorOptions.ProtobufGeneratorOption(schema.toDescriptor()) }
        }
}
