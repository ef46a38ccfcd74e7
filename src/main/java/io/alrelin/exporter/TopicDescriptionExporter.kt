/*
 * Creates CSV or JSON exporters for topic descriptions. Both converters get the same config,
 * metrics flag, broker count and optional custom column name, so the two formats switch the same
 * optional fields on and off together.
 */
package io.alrelin.exporter

import io.alrelin.models.TopicDescription
import io.alrelin.models.settings.AlrelinConfig
import java.io.File

/**
 * The broker count is used only for the spread field. A null column name means no custom config
 * column is exported.
 */
class TopicDescriptionExporter(
    private val config: AlrelinConfig,
    private val withMetrics: Boolean,
    private val numBrokers: Int,
    private val customConfigColumnName: String?,
): ObjectExporter<TopicDescription> {

    override fun csv(file: File): DataExporterCSV<TopicDescription> = DataExporterCSV(
        file = file,
        stringifier = TopicDescriptionToCsvStringifier(
            config = this.config,
            withMetrics = this.withMetrics,
            numBrokers = this.numBrokers,
            customConfigColumnName = this.customConfigColumnName),
    )

    override fun json(file: File): DataExporterJSON<TopicDescription> = DataExporterJSON(
        file = file,
        jsonifier = TopicDescriptionJsonifier(
            config = this.config,
            withMetrics = this.withMetrics,
            numBrokers = this.numBrokers,
            customConfigColumnName = this.customConfigColumnName),
    )
}
