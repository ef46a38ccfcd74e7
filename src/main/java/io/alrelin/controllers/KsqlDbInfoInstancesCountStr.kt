/*
 * Formats a KsqlDB instance count as text with the plan limit appended; the Number is converted to
 * Int, and null stays null.
 */
package io.alrelin.controllers

import io.alrelin.feature.Limit
import io.alrelin.toStringAppendingLimit

internal class KsqlDbInfoInstancesCountStr(private val instanceLimit: Limit): (Number?) -> String? {
    override fun invoke(p1: Number?) = p1?.toInt()?.toStringAppendingLimit(instanceLimit)
}
