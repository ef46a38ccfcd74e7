/*
 * Maps a value to its toString text, keeping null as null.
 */
package io.alrelin.ksqldb

object LabelToStringMapper : (Any?) -> String? {

    override fun invoke(it: Any?) = it?.toString()
}
