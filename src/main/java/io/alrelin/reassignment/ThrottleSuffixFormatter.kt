/*
 * Formats a throttle value as "= value/s" and passes null through unchanged.
 */
package io.alrelin.reassignment

object ThrottleSuffixFormatter : (String?) -> String? {
    override fun invoke(value: String?): String? {
        return if (value != null) "= $value/s" else null
    }
}
