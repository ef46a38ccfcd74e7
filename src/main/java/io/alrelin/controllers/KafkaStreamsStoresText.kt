/*
 * Formats a nullable state store count as text, keeping null as null.
 */
package io.alrelin.controllers

internal object KafkaStreamsStoresText : (Int?) -> String?  {
    override fun invoke(p1: Int?) = p1?.toString()
}
