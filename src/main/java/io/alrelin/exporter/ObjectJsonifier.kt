/*
 * Converts one item into a Jackson JSON node for export.
 */
package io.alrelin.exporter

import com.fasterxml.jackson.databind.JsonNode

interface ObjectJsonifier<A> {
    fun toJson(item: A): JsonNode
}
