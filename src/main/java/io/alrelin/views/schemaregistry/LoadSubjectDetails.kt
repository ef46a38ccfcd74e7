/*
 * Loads the details shown for one subject in the schema registry table. It refreshes the table,
 * clears and skips deleted subjects, and may start the compatibility lookup in its own coroutine
 * before fetching the latest schema metadata. A format-specific summary is passed to the row
 * through a javafx block. When schema parsing is enabled, the records found are added to the
 * subject the same way.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.javafx
import io.alrelin.avro.AvroTools
import io.alrelin.avro.ProtoTools
import io.alrelin.json.JsonTools
import io.alrelin.models.settings.AlrelinConfigJson
import io.alrelin.schemaregistry.SchemaFormat

import java.util.IdentityHashMap

import kotlinx.coroutines.launch

suspend fun SchemaRegistryView.loadSubjectDetails(conf: AlrelinConfigJson, sub: SubjectFX) {
    javafx { mainTableSubjects.refresh() }
    if (sub.isDeleted) {
        sub.resetSubjectVersions()
        return
    }
    val subject = sub.name
    if (conf.showSubjectCompatibilityColumn) {
        launch {
            loadSubjectCompatibility(this@loadSubjectDetails, subject, sub)
        }
    }

    // Hidden version and count columns also stop the metadata fetch and all record parsing.
    if (!conf.showSubjectSchemaVersionCountColumns) return
    val meta = srController.getLatestSchemaMetadata(subject)
    val schema = meta.schema
    // No summary can be computed without a schema text
    val schemaRecords = schema?.let { schemaText ->
        when (val schemaType = meta.schemaType) {
            is SchemaFormat.Avro -> AvroTools.recordSummary(srController.avroProvider(), schemaText, meta.references.orEmpty())
            is SchemaFormat.Protobuf -> ProtoTools.recordSummary(srController.protobufProvider(), schemaText)
            is SchemaFormat.Json -> JsonTools.recordSummary(srController.jsonProvider(), schemaText)
            else -> null
        }
    }
    javafx { updateSubjectDetails(sub, meta, schema, schemaRecords) }

    if (schema == null) return
    if (!conf.parseSchemas) {
        return
    }
    // Only Avro collects every record and takes references into account. The other formats give at
    // most one name, and any type that is neither Avro nor Protobuf goes to the JSON parser.
    val records = when (val schemaType = meta.schemaType) {
        is SchemaFormat.Avro -> AvroTools.allRecords(schema, false, IdentityHashMap(), srController.avroProvider(), meta.references.orEmpty())
        is SchemaFormat.Protobuf -> ProtoTools.recordName(srController.protobufProvider(), schema)?.let { listOf(it) }
        else -> JsonTools.recordName(srController.jsonProvider(), schema)?.let { listOf(it) }
    }
    javafx { addRecordsToSubject(records, this@loadSubjectDetails, subject) }
}
