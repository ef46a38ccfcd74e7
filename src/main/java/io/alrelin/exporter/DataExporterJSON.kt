/*
 * Writes the items as a single JSON array in the file, converting each one with the jsonifier.
 * Closing the sequence writer terminates the array.
 */
package io.alrelin.exporter

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.ObjectWriter
import java.io.File

class DataExporterJSON<A>(val file: File, private val jsonifier: ObjectJsonifier<A>): DataExporter<A> {

    private val writer: ObjectWriter = ObjectMapper().writer()

    override fun append(data:List<A>){
        writer.writeValuesAsArray(file).use {
            it.writeAll(data.map { x -> jsonifier.toJson(x) })
        }
    }

}
