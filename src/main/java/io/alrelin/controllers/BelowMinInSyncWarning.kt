/*
 * Turns a partition count into an acks=all warning; a null, zero or negative count gives null.
 */
package io.alrelin.controllers

internal object BelowMinInSyncWarning : (Int?) -> String? {
    override fun invoke(it: Int?) = if ((it ?: 0) > 0) "Some partitions won't be writeable under acks=all" else null
}
