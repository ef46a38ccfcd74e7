/*
 * Wraps a TCP port number, rejecting values outside 0..65535 when built.
 */
package io.alrelin.primitives.types

/** A TCP port number. */
data class Port(private val value: Int) {
    init {
        require(value in 0..65535) { "A port goes from 0 to 65535, not $value" }
    }

    fun asInt(): Int = value
}
