/*
 * Converts a failed connector count to decimal text, keeping null as null.
 */
package io.alrelin.controllers

object FailedConnectorsText : (Int?) -> String? {
    override fun invoke(value: Int?): String? = value?.toString()
}
