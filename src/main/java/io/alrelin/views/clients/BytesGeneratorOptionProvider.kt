/*
 * Returns the bytes settings' current generator options through asScala; any other settings type
 * fails the cast.
 */
package io.alrelin.views.clients

import io.alrelin.generation.GeneratorOptions

class BytesGeneratorOptionProvider(private val ps: ProduceDataSettings): () -> GeneratorOptions<ByteArray>? {
    override fun invoke(): GeneratorOptions<ByteArray>? =
        (ps as ProduceDataSettings.BytesDataSettings).generatorOptionsProperty.value.asScala()
}
