package io.alrelin.exporter

import de.siegmar.fastcsv.writer.CsvWriter
import java.io.File
import java.nio.charset.Charset

class DataExporterCSV<A>(val file: File, private val reader:ObjectStringifier<A>): DataExporter<A> {
    /**
     * Fields are separated by semicolons, not commas.
     */
    private val writer: CsvWriter = CsvWriter().apply { fieldSeparator = ';' }

    override fun append(data:List<A>){
        // The header is rebuilt on every call, so each written file starts with its column names.
        val header = listOf(reader.columns().toTypedArray())
        val rows = data.flatMap { reader.toStrings(it) }

       // Writes the header and all rows in one pass using the platform default charset.
       writer.write(file, Charset.defaultCharset(), header+rows)
    }

}
