/*
 * Formats throughput text as "= <text>/s", so "5 MB" becomes "= 5 MB/s", and null stays null.
 */
package io.alrelin.reassignment

object ThroughputSuffix : (String?) -> String? {
    override fun invoke(text: String?) = text?.let { "= $it/s" }
}
