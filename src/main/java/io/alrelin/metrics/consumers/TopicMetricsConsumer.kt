/*
 * Binds topic metric properties to per-topic maps in MetricsRepository, keyed by topic name, so
 * they follow the repository's updates. The with* methods bind one topic and return it for
 * chaining, and the set* methods apply them to each topic in a list.
 */
package io.alrelin.metrics.consumers

import io.alrelin.metrics.repository.MetricsRepository
import io.alrelin.models.metrics.WithTopicMetrics
import io.alrelin.nonNullObjectBinding

class TopicMetricsConsumer(
    val repository: MetricsRepository
) {

    fun <T : WithTopicMetrics> setMessagesIn(topics: List<T>) = topics.forEach(this::withMessagesIn)

    fun <T : WithTopicMetrics> withMessagesIn(topic: T): T {
        // A topic missing from the map reads as 0.0.
        topic.metrics.messagesInProperty.bind(
            repository.messagesInPerTopicProperty.nonNullObjectBinding { it?.get(topic.name) ?: 0.0 }
        )
        return topic
    }

    fun <T : WithTopicMetrics> setBytesInOut(topics: List<T>) = topics.forEach(this::withBytesInOut)

    fun <T : WithTopicMetrics> withBytesInOut(topic: T): T {
        topic.metrics.bytesInProperty.bind(
            repository.bytesInPerTopicProperty.nonNullObjectBinding { it?.get(topic.name) ?: 0.0 }
        )
        topic.metrics.bytesOutProperty.bind(
            repository.bytesOutPerTopicProperty.nonNullObjectBinding { it?.get(topic.name) ?: 0.0 }
        )
        return topic
    }
}
