/*
 * Models an offset as unknown, shown "?" with null value, or fixed, shown formatted.
 */
package io.alrelin.models

import io.alrelin.format

interface PartitionOffset {
    object Unknown: PartitionOffset {
        override fun toString() = "?"
        override val value: Long? = null
    }
    data class Fixed(val offset: Long): PartitionOffset {
        override fun toString() = offset.format()
        override val value = offset
    }

    val value: Long?
}
