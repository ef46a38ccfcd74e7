/*
 * Supplies the CSV or JSON exporter for consumer groups and passes the shared config on, so the
 * lag-column choice reaches the written file.
 */
package io.alrelin.exporter

import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.settings.AlrelinConfig
import java.io.File

class ConsumersExporter(private val config: AlrelinConfig) : ObjectExporter<ConsumerGroupDescription> {
    override fun csv(file: File): DataExporterCSV<ConsumerGroupDescription> = DataExporterCSV(file, ConsumerToCsvStringifier(config))

    override fun json(file: File): DataExporterJSON<ConsumerGroupDescription> = DataExporterJSON(file, ConsumerJsonifier(config))
}
