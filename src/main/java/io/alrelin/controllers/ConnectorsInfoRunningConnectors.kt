/*
 * Hands a non-null count and the held plan limit to toStringAppendingLimit; null stays null.
 */
package io.alrelin.controllers

import io.alrelin.feature.Limit
import io.alrelin.toStringAppendingLimit

class ConnectorsInfoRunningConnectors(private val limit: Limit) : (Int?) -> String? {
    override fun invoke(count: Int?): String? {
        return count?.toStringAppendingLimit(limit)
    }
}
