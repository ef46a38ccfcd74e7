package io.alrelin.views.topics

import arrow.core.Either
import arrow.core.getOrElse

import kotlin.reflect.full.staticProperties

import org.apache.kafka.common.config.TopicConfig

// Values of every *_CONFIG constant declared in TopicConfig, or an empty list if reflection fails.
internal object AllTopicProps : () -> List<String> {
    override fun invoke(): List<String> {
        // Any failure while reading the constants, such as a non-String value in the cast, yields
        // an empty list instead of propagating.
        return Either.catch {
            TopicConfig::class.staticProperties
                    .filter { p -> p.name.endsWith("_CONFIG") }
                    .map { p -> p.get() as String }
        }.getOrElse { listOf() }
    }
}
