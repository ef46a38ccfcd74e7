/*
 * Receives batches of produced record metadata paired with a Duration. For each record it passes
 * the topic, timestamp, partition, offset, the shared duration in milliseconds and the source
 * template to the popup's maybeAddToViewBuffer, along with uiMaxSize.
 */
package io.alrelin.views.clients

import io.alrelin.views.clients.producer.ProducedRecordMetadata

import java.time.Duration

import kotlinx.coroutines.flow.FlowCollector

import org.apache.kafka.clients.producer.RecordMetadata

internal class ProduceMetadataCollector(
    val popup: ProducePopup,
    val fromTemplate: ProduceTemplate,
    val uiMaxSize: Int
) : FlowCollector<Pair<Duration, Array<RecordMetadata>>> {
  override suspend fun emit(value: Pair<Duration, Array<RecordMetadata>>) {
    value.second.forEach {
      popup.maybeAddToViewBuffer(
          ProducedRecordMetadata(
              it.topic(),
              it.timestamp(),
              it.partition(),
              it.offset(),
              value.first.toMillis(),
              fromTemplate),
          uiMaxSize)
    }
  }
}
