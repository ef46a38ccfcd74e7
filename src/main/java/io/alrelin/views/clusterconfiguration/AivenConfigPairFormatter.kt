/*
 * Formats a key/value pair as key=value text, doubling each backslash in the value, so a\b becomes
 * a\\b.
 */
package io.alrelin.views.clusterconfiguration

import kotlin.text.replace

internal object AivenConfigPairFormatter: (Pair<String, String>) -> CharSequence {
    override fun invoke(config: Pair<String, String>): CharSequence {
        return "${config.first}=${config.second.replace("\\", "\\\\")}"
    }
}
