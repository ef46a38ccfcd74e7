package io.alrelin.controllers

/**
 * Passes null through unchanged; only a present count becomes text.
 */
internal object KafkaStreamsInfoNullableIntToString7 : (Int?) -> String?  {
    override fun invoke(p1: Int?) = p1?.toString()
}
