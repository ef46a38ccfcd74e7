/*
 * Holds a from/to string pair with an integer action code.
 */
package io.alrelin.ksqldb

data class FromTo(val from: String, val to: String, val action: Int)
