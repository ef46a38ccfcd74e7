/*
 * Formats a nullable KsqlDB query count as text, keeping null as null.
 */
package io.alrelin.controllers

internal object KsqlDbQueriesText : (Int?) -> String?  {
    override fun invoke(p1: Int?) = p1?.toString()
}
