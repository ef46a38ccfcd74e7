/*
 * Spells out milliseconds in words, dropping zero parts, so 90000 gives 1 minute 30 seconds.
 */
package io.alrelin

import org.apache.commons.lang3.time.DurationFormatUtils

internal object MillisFormatter : (Long) -> String {
    override fun invoke(it: Long): String = DurationFormatUtils.formatDurationWords(it, true, true)
}
