/*
 * Builds a new subjects exporter on every call, using the view's raw configuration at that moment.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.exporter.ObjectExporter
import io.alrelin.exporter.SubjectsExporter

class SubjectsToolbarExporter(private val view: SchemaRegistryView): () -> ObjectExporter<SubjectFX> {
    override fun invoke(): ObjectExporter<SubjectFX> = SubjectsExporter(view.alrelinConfig.raw())
}
