/*
 * Truncates a nullable outbound byte rate to a Long and formats it as human-readable text, keeping
 * null as null.
 */
package io.alrelin.controllers

import io.alrelin.humanReadableByteCount

object BytesOutHumanFormatter : (Double?) -> String? {
    override fun invoke(it: Double?): String? {
        return it?.toLong()?.humanReadableByteCount()
    }
}
