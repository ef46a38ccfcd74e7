/*
 * Returns the long settings' current generator options through asScala; any other settings type
 * fails the cast.
 */
package io.alrelin.views.clients

import io.alrelin.generation.GeneratorOptions

class LongGeneratorOptionProvider(private val ps: ProduceDataSettings): () -> GeneratorOptions<Any>? {
    override fun invoke(): GeneratorOptions<Any>? =
        (ps as ProduceDataSettings.LongDataSettings).generatorOptionsProperty.value.asScala()
}
