/*
 * Spells out a count of minutes in words, dropping zero parts, so 90 gives 1 hour 30 minutes.
 */
package io.alrelin

import java.time.Duration

import org.apache.commons.lang3.time.DurationFormatUtils

internal object MinutesFormatter : (Long) -> String {
    override fun invoke(it: Long): String = DurationFormatUtils.formatDurationWords(Duration.ofMinutes(it).toMillis(), true, true)
}
