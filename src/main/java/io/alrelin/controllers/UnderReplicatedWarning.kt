package io.alrelin.controllers

/**
 * Returns the under-replication warning only for counts above zero. Null, zero or negative counts
 * give none.
 */
object UnderReplicatedWarning : (Int?) -> String? {
    override fun invoke(it: Int?): String? {
        return if ((it ?: 0) > 0) {
            "There are some under replicated partitions!"
        } else null
    }
}
