/*
 * Binds each topic's bytes-in and bytes-out properties to the repository's per-topic rate maps,
 * keyed by topic name, so they follow repository updates. A null map or a topic missing from it
 * shows 0.0.
 */
package io.alrelin.metrics.components

import io.alrelin.metrics.repository.MetricsRepository
import io.alrelin.models.TopicDescription
import io.alrelin.nonNullObjectBinding

class TopicMetricsConsumer(val repository: MetricsRepository) {
    fun setBytesInOut(topics: List<TopicDescription>) = topics.forEach {
        setBytesInOut(it)
    }

    fun setBytesInOut(topic: TopicDescription) {
        // Binding an already bound property replaces its old binding, so calling this again for a
        // topic is allowed.
        topic.metrics.bytesInProperty.bind(
            repository.bytesInPerTopicProperty.nonNullObjectBinding { it?.get(topic.name) ?: 0.0 }
        )
        topic.metrics.bytesOutProperty.bind(
            repository.bytesOutPerTopicProperty.nonNullObjectBinding { it?.get(topic.name) ?: 0.0 }
        )
    }
}
