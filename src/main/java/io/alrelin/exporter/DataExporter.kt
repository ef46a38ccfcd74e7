package io.alrelin.exporter

/**
 * export data in a file.
 */
interface DataExporter<A> {
    /**
     * Writes the whole list at once; the CSV and JSON implementations replace the file rather than
     * adding to it.
     */
    fun append(data:List<A>)
}
