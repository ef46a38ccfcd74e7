/*
 * Truncates a nullable inbound byte rate to a Long and formats it as human-readable text, keeping
 * null as null.
 */
package io.alrelin.controllers

import io.alrelin.humanReadableByteCount

object BytesInHumanFormatter : (Double?) -> String? {
    override fun invoke(it: Double?): String? {
        return it?.toLong()?.humanReadableByteCount()
    }
}
