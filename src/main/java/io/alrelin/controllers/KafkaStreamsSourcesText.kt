/*
 * Converts a source count to text and passes null through unchanged.
 */
package io.alrelin.controllers

object KafkaStreamsSourcesText {
    operator fun invoke(
            it: Int?
    ) = it?.toString()
}
