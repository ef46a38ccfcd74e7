/*
 * Formats a nullable KsqlDB stream count as text, keeping null as null.
 */
package io.alrelin.controllers

internal object KsqlDbStreamsText : (Int?) -> String?  {
    override fun invoke(p1: Int?) = p1?.toString()
}
