/*
 * Converts a schema-registry subject into a JSON object whose optional fields follow two config
 * flags. One flag adds records, version and count; the other adds the compatibility level.
 */
package io.alrelin.exporter

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import io.alrelin.models.settings.AlrelinConfig
import io.alrelin.views.schemaregistry.CompatibilityLevelExtension
import io.alrelin.views.schemaregistry.SubjectFX

internal class SubjectJsonifier(val config: AlrelinConfig) : ObjectJsonifier<SubjectFX> {
    private val om = ObjectMapper()

    override fun toJson(subject: SubjectFX): JsonNode = om.createObjectNode().also { node ->
        node.put("name", subject.name)
        if (config.showSubjectSchemaVersionCountColumns) {
            val arr = node.putArray("records")
            // A null schema summary still writes records, as an empty array, rather than omitting
            // the key.
            subject.schemaSummary?.forEach { arr.add(it.record) }
        }
        if (config.showSubjectCompatibilityColumn) {
            val compatibility = subject.compatibility
            node.put(
                    "compatibility",
                    if (compatibility == null) "" else with(CompatibilityLevelExtension) { compatibility.display() }
            )
        }
        if (config.showSubjectSchemaVersionCountColumns) {
            // a zero version or count is written as null
            node.put("version", subject.version.takeIf { it != 0 })
            node.put("count", subject.nbVersions.takeIf { it != 0 })
        }
    }

}
