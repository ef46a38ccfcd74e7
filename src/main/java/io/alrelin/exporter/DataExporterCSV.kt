/*
 * Writes the items to a semicolon-separated file: first a header row of the stringifier's columns,
 * then every row each item yields, in the platform default charset.
 */
package io.alrelin.exporter

import de.siegmar.fastcsv.writer.CsvWriter
import java.io.File
import java.nio.charset.Charset

class DataExporterCSV<A>(val file: File, private val stringifier:ObjectStringifier<A>): DataExporter<A> {
    private val writer: CsvWriter.CsvWriterBuilder = CsvWriter.builder().fieldSeparator(';')

    override fun append(data:List<A>){
        // The header is built on every call, so an empty list still produces a header-only file.
        val header = listOf(stringifier.columns().toTypedArray())
        val rows = data.flatMap { stringifier.toStrings(it) }

       writer.build(file.toPath(), Charset.defaultCharset()).use { csv -> (header + rows).forEach { csv.writeRow(*it) } }
    }

}
