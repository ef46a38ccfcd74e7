/*
 * Holds seven logo string values, one per name, as an immutable data class.
 */
package io.alrelin.styles

data class Logos(
    val alrelin: String,
    val aiven: String,
    val kafka: String,
    val db: String,
    val github: String,
    val redhat: String,
    val redpanda: String
)
