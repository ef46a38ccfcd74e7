/*
 * Pairs consumer-group lag records with their CSV and JSON writers. Each call wraps the given file
 * in a new exporter that uses the matching converter.
 */
package io.alrelin.exporter

import io.alrelin.models.TopicConsumerGroupLag
import java.io.File

class TopicConsumersExporter: ObjectExporter<TopicConsumerGroupLag> {

    override fun csv(file: File): DataExporterCSV<TopicConsumerGroupLag> = DataExporterCSV(
        file = file,
        stringifier = TopicConsumerToCsvStringifier(),
    )

    override fun json(file: File): DataExporterJSON<TopicConsumerGroupLag> = DataExporterJSON(
        file = file,
        jsonifier = TopicConsumerJsonifier(),
    )
}
