/*
 * Factory function object that creates a new TopicConsumersExporter on each call, typed as an
 * ObjectExporter of consumer group lags.
 */
package io.alrelin.views.topics

import io.alrelin.exporter.ObjectExporter
import io.alrelin.exporter.TopicConsumersExporter
import io.alrelin.models.TopicConsumerGroupLag

object TopicConsumersExporterFactory : () -> ObjectExporter<TopicConsumerGroupLag> {
    override fun invoke(): ObjectExporter<TopicConsumerGroupLag> {
        return TopicConsumersExporter()
    }
}
