package io.alrelin.common.scala.io

import de.siegmar.fastcsv.reader.CsvReader
import io.alrelin.interop.asKotlin
import java.io.File
import java.util.Locale

/**
 * Reads CSV files whose columns are, in order, the given headers (e.g. "key", "value").
 */
object CsvParser {
    /**
     * Order matters. When two candidates tie, the earlier one wins, so a comma beats a semicolon.
     */
    private val candidateDelimiters = listOf(',', ';', '\t', '|')

    /**
     * headers names the columns by position; with hasHeader the file's first line is a header
     * line and is skipped.
     */
    class CsvConfig(
        private val headers: scala.collection.immutable.List<String>,
        private val hasHeader: Boolean,
        private val delimiter: Char
    ) {
        fun headers(): scala.collection.immutable.List<String> = headers
        fun hasHeader(): Boolean = hasHeader
        fun delimiter(): Char = delimiter
    }

    /** What the file looks like, guessed from its first line. */
    class GuessedCsvConfig(private val delimiter: Char, private val hasHeader: Boolean, private val firstLine: String) {
        fun delimiter(): Char = delimiter
        fun hasHeader(): Boolean = hasHeader
        fun firstLine(): String = firstLine
    }

    /**
     * The delimiter is the candidate (, ; tab |) that splits the first line into as many columns
     * as there are headers, else the one giving the most columns (a comma when none splits it).
     * The first line is a header line when one of its fields is one of the header names.
     */
    fun guess(headers: List<String>, file: File): GuessedCsvConfig {
        // Only the first line is read. A file with no line at all fails here rather than giving an
        // empty guess.
        val firstLine = file.bufferedReader().use { it.readLine() } ?: throw IllegalArgumentException("The file ${file.name} is empty")
        val counts = candidateDelimiters.associateWith { d -> fieldsOf(firstLine, d).size }
        // A candidate must split the line into more than one field. With a single header, no
        // candidate matches by count and the widest split is taken. Example: headers key,value and
        // the line "a;b,c": both comma and semicolon give 2 fields, and the comma wins by order.
        val delimiter = counts.entries.firstOrNull { it.value == headers.size && it.value > 1 }?.key
            ?: counts.entries.filter { it.value > 1 }.maxByOrNull { it.value }?.key
            ?: ','
        // Locale.ROOT keeps case folding the same whatever the machine's locale.
        val names = headers.map { it.lowercase(Locale.ROOT) }.toSet()
        // One matching field is enough. With headers key,value, the line "Key;amount" counts as a
        // header line.
        val hasHeader = fieldsOf(firstLine, delimiter).any { it.trim().lowercase(Locale.ROOT) in names }
        return GuessedCsvConfig(delimiter, hasHeader, firstLine)
    }

    /**
     * Every data row as a map from header name to field. Fields past the headers are dropped and
     * missing ones are absent from the map. The file stays open until the sequence is consumed.
     */
    fun read(file: File, config: CsvConfig): Sequence<Map<String, String>> {
        val headers = config.headers().asKotlin()
        // Nothing is opened until the first row is asked for.
        return sequence {
            CsvReader.builder()
                .fieldSeparator(config.delimiter())
                .skipEmptyRows(true)
                .build(file.toPath(), kotlin.text.Charsets.UTF_8)
                .use { reader ->
                    val rows = reader.iterator()
                    // The header line is skipped only when there is a row, so an empty file simply
                    // yields no rows.
                    if (config.hasHeader() && rows.hasNext()) rows.next()
                    for (row in rows) {
                        // zip stops at the shorter list. With headers key,value, the row "a" gives
                        // {key=a} and the row "a,b,c" gives {key=a, value=b}.
                        yield(headers.zip(row.fields).toMap())
                    }
                }
        }
    }

    /**
     * The line is parsed with the CSV rules, so a quoted delimiter does not split it: "a,b",c
     * gives 2 fields with a comma. A line that gives no row counts as zero fields.
     */
    private fun fieldsOf(line: String, delimiter: Char): List<String> =
        CsvReader.builder().fieldSeparator(delimiter).build(line).use { reader ->
            reader.firstOrNull()?.fields ?: emptyList()
        }
}
