/*
 * Turns a nullable partition count into decimal text, keeping null as null.
 */
package io.alrelin.controllers

object PartitionCountText : (Int?) -> String? {
    override fun invoke(it: Int?): String? {
        return it?.toString()
    }
}
