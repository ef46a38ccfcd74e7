/*
 * Builds the "ACTIONS (n)" label text, showing 0 when the count is null.
 */
package io.alrelin.connect

object ActionsLabel: (Number?) -> String {
    override fun invoke(value: Number?) = "ACTIONS (${value ?: 0})"
}
