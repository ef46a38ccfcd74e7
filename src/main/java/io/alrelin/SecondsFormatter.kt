/*
 * Spells out a count of seconds in words, dropping zero parts, so 3661 gives 1 hour 1 minute 1
 * second.
 */
package io.alrelin

import java.time.Duration

import org.apache.commons.lang3.time.DurationFormatUtils

internal object SecondsFormatter : (Long) -> String {
    override fun invoke(it: Long): String = DurationFormatUtils.formatDurationWords(Duration.ofSeconds(it).toMillis(), true, true)
}
