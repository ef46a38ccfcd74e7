/*
 * Creates CSV or JSON exporters for a topic's partition details. Both converters get the same
 * config, so their size and last-write fields are switched on together.
 */
package io.alrelin.exporter

import io.alrelin.models.TopicPartitionInfo
import io.alrelin.models.settings.AlrelinConfig
import java.io.File

class TopicPartitionInfoExporter(val config: AlrelinConfig): ObjectExporter<TopicPartitionInfo> {

    override fun csv(file: File): DataExporterCSV<TopicPartitionInfo> = DataExporterCSV(
            file = file,
            stringifier = TopicPartitionInfoToCsvStringifier(this.config),
    )

    override fun json(file: File): DataExporterJSON<TopicPartitionInfo> = DataExporterJSON(
            file = file,
            jsonifier = TopicPartitionInfoJsonifier(this.config),
    )
}
