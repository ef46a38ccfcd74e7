/*
 * Supplies the CSV and JSON writers for per-broker partition lists; neither stringifier takes
 * configuration, so each call builds fresh ones.
 */
package io.alrelin.exporter

import io.alrelin.models.PartitionsPerBroker
import java.io.File

class PartitionsPerBrokersExporter : ObjectExporter<PartitionsPerBroker> {
    override fun csv(file: File): DataExporterCSV<PartitionsPerBroker> {
        return DataExporterCSV(file, PartitionsPerBrokerToCsvStringifier())
    }

    override fun json(file: File): DataExporterJSON<PartitionsPerBroker> {
        return DataExporterJSON(file, PartitionsPerBrokerJsonifier())
    }
}
