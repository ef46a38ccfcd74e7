/*
 * Turns a subject into one CSV row whose cells track the header built by columns(). Both methods
 * check the schema-version flag twice. That puts Records before Compatibility, and Version and
 * Count after it, so the two methods must keep this order in step.
 */
package io.alrelin.exporter

import io.alrelin.models.settings.AlrelinConfig
import io.alrelin.views.schemaregistry.CompatibilityLevelExtension
import io.alrelin.views.schemaregistry.SubjectFX

internal class SubjectToCsvStringifier(val config: AlrelinConfig) : ObjectStringifier<SubjectFX> {
    override fun columns(): List<String> {
        val l = mutableListOf("Name")
        if (config.showSubjectSchemaVersionCountColumns) {
            l.add("Records")
        }
        if (config.showSubjectCompatibilityColumn) {
            l.add("Compatibility")
        }
        if (config.showSubjectSchemaVersionCountColumns) {
            l.add("Version")
            l.add("Count")
        }
        return l
    }

    override fun toStrings(subject: SubjectFX): List<Array<String>> {
        val row = mutableListOf(subject.name)
        if (config.showSubjectSchemaVersionCountColumns) {
            // All records from the schema summary share one comma-joined cell, and a null summary
            // gives an empty cell.
            row.add(subject.schemaSummary?.map { it.record }?.joinToString(",") ?: "")
        }
        if (config.showSubjectCompatibilityColumn) {
            // Compatibility is shown through the display extension, or left blank when null.
            row.add(subject.compatibility?.let { with(CompatibilityLevelExtension) { it.display() } } ?: "")
        }
        if (config.showSubjectSchemaVersionCountColumns) {
            // a zero version or count is written as an empty cell
            row.add(subject.version.takeIf { it != 0 }?.toString() ?: "")
            row.add(subject.nbVersions.takeIf { it != 0 }?.toString() ?: "")
        }
        return listOf(row.toTypedArray())
    }
}
