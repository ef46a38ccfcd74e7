package io.alrelin.connect

import arrow.core.getOrElse
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the Kafka topic list from [dialog]'s Kafka context for the offsets-topic autocomplete,
 * pre-selecting the first topic ending with `connect-offsets` when found.
 */
internal class OffsetsTopicLoader(
    private val dialog: KafkaConnectResetSourceOffsetsDialog
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val topics = dialog.allTopics
        // A failed topic listing yields an empty list rather than an error, so the autocomplete is
        // simply left empty.
        val items = dialog.admin.kafkaAdminSafe.listTopics(false).map { it.map { x -> x.value } }.getOrElse { emptyList() }
        topics.setAll(items)

        // default to the Kafka Connect offsets topic when available
        val defaultTopic = dialog.allTopics.find {
            it.endsWith("connect-offsets")
        }
        // When no topic ends with connect-offsets, the field keeps whatever value it already had.
        defaultTopic?.also {
            dialog.kafkaConnectOffsetsTopic.value = it
        }
    }
}
