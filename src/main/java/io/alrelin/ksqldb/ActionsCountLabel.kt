/*
 * Builds the actions label text, treating a null count as zero.
 */
package io.alrelin.ksqldb

object ActionsCountLabel: (Number?) -> String? {
    override operator fun invoke(count: Number?) =
        "ACTIONS (${count ?: 0})"
}
