/*
 * Turns consumed records into export rows. csv and json each build an exporter for the file around
 * an inner converter, and both converters read the outer instance's utc flag, so both formats
 * write timestamps in the same zone.
 */
package io.alrelin.views.clients.consumer

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import io.alrelin.exporter.DataExporterCSV
import io.alrelin.exporter.DataExporterJSON
import io.alrelin.exporter.ObjectExporter
import io.alrelin.exporter.ObjectJsonifier
import io.alrelin.exporter.ObjectStringifier
import java.io.File

/**
 * The records of the consumer window as CSV (one row a record) or JSON (one object a record):
 * where each was read, its timestamp, its key and value as shown, and its headers.
 */
class ConsumedRecordsExporter(private val utc: Boolean) : ObjectExporter<ConsumedRecord> {
    override fun csv(file: File): DataExporterCSV<ConsumedRecord> = DataExporterCSV(file, Stringifier())

    override fun json(file: File): DataExporterJSON<ConsumedRecord> = DataExporterJSON(file, Jsonifier())

    private inner class Stringifier : ObjectStringifier<ConsumedRecord> {
        override fun columns() = listOf("Topic", "Partition", "Offset", "Timestamp", "Key", "Value", "Headers")

        // Each record gives exactly one row, in the order of columns(); the headers share one cell
        // as key=value pairs joined by a comma and a space.
        override fun toStrings(item: ConsumedRecord): List<Array<String>> = listOf(arrayOf(
            item.topic, "${item.partition}", "${item.offset}", item.timestampString(utc), item.keyNotNull, item.valueNotNull,
            item.headers.entries.joinToString(", ") { "${it.key}=${it.value}" }
        ))
    }

    private inner class Jsonifier : ObjectJsonifier<ConsumedRecord> {
        private val om = ObjectMapper()

        override fun toJson(item: ConsumedRecord): JsonNode = om.createObjectNode().apply {
            put("topic", item.topic)
            put("partition", item.partition)
            put("offset", item.offset)
            put("timestamp", item.timestampString(utc))
            // The CSV row uses keyNotNull and valueNotNull, while this JSON reads the key and the
            // value through asString.
            put("key", item.key.asString)
            put("value", item.value.asString)
            // Headers become one nested object with a string field per header key.
            putObject("headers").apply { item.headers.forEach { (k, v) -> put(k, v) } }
        }
    }
}
