/*
 * Builds Avro generator options by parsing the schema text held in the produce options model, and
 * alerts through the popup when parsing fails.
 */
package io.alrelin.views.clients

import arrow.core.Either
import io.alrelin.generation.GeneratorOptions
import io.alrelin.safeAlert
import org.apache.avro.Schema

class AvroGeneratorOptionProvider(
    private val generationOptions: ProduceOptionsModel,
    private val popup: ProducePopup): () -> GeneratorOptions<Any>? {
    /**
     * A null schema gives null, and a parse error shows an alert and also gives null.
     */
    override fun invoke(): GeneratorOptions<Any>? =
        generationOptions.avroDataSettingsModel.schema.value?.let { schemaText ->
            Either.catch { Schema.Parser().parse(schemaText) }
                .mapLeft { t ->
                    popup.safeAlert("Failed to parse schema. ${t}")
                }
                .orNull()
                ?.let { schema -> GeneratorOptions.AvroGeneratorOption(schema) }
        }
}
