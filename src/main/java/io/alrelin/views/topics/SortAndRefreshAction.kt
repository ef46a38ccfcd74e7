/*
 * Calls sortAndRefresh on the caller's ft, and skips the call when ft is null.
 */
package io.alrelin.views.topics

import io.alrelin.sortAndRefresh

internal class SortAndRefreshAction(private val caller: TopicsView) : () -> Unit {
    override fun invoke() {
        caller.ft?.sortAndRefresh()
    }
}
