/*
 * Spells out a count of hours in words, dropping zero parts, so 25 gives 1 day 1 hour.
 */
package io.alrelin

import java.time.Duration

import org.apache.commons.lang3.time.DurationFormatUtils

internal object HoursFormatter : (Long) -> String {
    override fun invoke(it: Long): String = DurationFormatUtils.formatDurationWords(Duration.ofHours(it).toMillis(), true, true)
}
