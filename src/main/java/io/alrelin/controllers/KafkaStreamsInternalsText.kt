/*
 * Formats a nullable internal topic count as text, keeping null as null.
 */
package io.alrelin.controllers

internal object KafkaStreamsInternalsText : (Int?) -> String?  {
    override fun invoke(p1: Int?) = p1?.toString()
}
