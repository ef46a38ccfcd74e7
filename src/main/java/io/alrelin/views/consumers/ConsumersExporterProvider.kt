/*
 * Each call builds a new ConsumersExporter for consumer group descriptions from the raw form of
 * the view's configuration.
 */
package io.alrelin.views.consumers

import io.alrelin.exporter.ConsumersExporter
import io.alrelin.exporter.ObjectExporter
import io.alrelin.models.ConsumerGroupDescription

class ConsumersExporterProvider(private val view: ConsumersView) : () -> ObjectExporter<ConsumerGroupDescription> {
  override fun invoke(): ObjectExporter<ConsumerGroupDescription> = ConsumersExporter(view.alrelinConfig.raw())
}
