/*
 * Supplies CSV header names, plus one or more rows per item.
 */
package io.alrelin.exporter

interface ObjectStringifier<A> {
    fun columns(): List<String>
    fun toStrings(item: A): List<Array<String>>
}
