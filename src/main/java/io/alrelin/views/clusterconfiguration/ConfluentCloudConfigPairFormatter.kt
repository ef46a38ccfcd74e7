/*
 * Joins any pair as first=second through string templates, with no escaping; a null side prints as
 * null.
 */
package io.alrelin.views.clusterconfiguration

internal object ConfluentCloudConfigPairFormatter: (Pair<*, *>) -> CharSequence{
    override fun invoke(pair: Pair<*, *>): CharSequence {
        return "${pair.first}=${pair.second}"
    }
}
