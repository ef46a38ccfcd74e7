/*
 * Lets a JsonModel compare and hash by what raw() returns: rawEquals needs the same runtime class
 * and equal raw values, and rawHashCode gives 0 for null.
 */
package io.alrelin.tornadofx

import tornadofx.JsonModel

interface JsonModelWithOriginal<A : Any?> : JsonModel {
    fun raw(): A

    fun rawEquals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as JsonModelWithOriginal<*>

        if (raw() != other.raw()) return false

        return true
    }

    fun rawHashCode(): Int {
        return raw()?.hashCode() ?: 0
    }
}
