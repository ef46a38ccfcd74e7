/*
 * Creates a CSV or JSON exporter that writes to the given file.
 */
package io.alrelin.exporter

import java.io.File

interface ObjectExporter<A> {
    fun csv(file: File): DataExporterCSV<A>

    fun json(file: File): DataExporterJSON<A>

}
