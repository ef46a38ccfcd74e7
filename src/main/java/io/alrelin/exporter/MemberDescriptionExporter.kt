/*
 * Builds CSV or JSON exporters for a group's members and hands the owning consumer group to each
 * converter.
 */
package io.alrelin.exporter

import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.MemberDescription
import java.io.File

class MemberDescriptionExporter(val consumer: ConsumerGroupDescription): ObjectExporter<MemberDescription> {
    override fun csv(file: File): DataExporterCSV<MemberDescription> = DataExporterCSV(file, MemberDescriptionToCsvStringifier(consumer))
    override fun json(file: File): DataExporterJSON<MemberDescription> = DataExporterJSON(file, MemberDescriptionJsonifier(consumer))

}
