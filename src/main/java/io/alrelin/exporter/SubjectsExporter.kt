/*
 * Supplies the CSV and JSON writers for schema-registry subjects, giving both stringifiers the
 * same config so the two formats include the same optional fields.
 */
package io.alrelin.exporter

import io.alrelin.models.settings.AlrelinConfig
import io.alrelin.views.schemaregistry.SubjectFX
import java.io.File

class SubjectsExporter(private val config: AlrelinConfig) : ObjectExporter<SubjectFX> {
    override fun csv(file: File): DataExporterCSV<SubjectFX> {
        return DataExporterCSV(file, SubjectToCsvStringifier(config))
    }

    override fun json(file: File): DataExporterJSON<SubjectFX> {
        return DataExporterJSON(file, SubjectJsonifier(config))
    }
}
