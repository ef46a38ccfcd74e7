/*
 * Returns the string settings' current generator options through asScala; any other settings type
 * fails the cast.
 */
package io.alrelin.views.clients

import io.alrelin.generation.GeneratorOptions

class StringGeneratorOptionProvider(private val ps: ProduceDataSettings): () -> GeneratorOptions<String>? {
    override fun invoke(): GeneratorOptions<String>? =
        (ps as ProduceDataSettings.StringDataSettings).generatorOptionsProperty.value.asScala()
}
