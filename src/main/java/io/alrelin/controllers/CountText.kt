/*
 * Turns a nullable count into its decimal text, keeping null as null.
 */
package io.alrelin.controllers

object CountText: (Int?) -> String? {

    override fun invoke(it: Int?): String? {
        return if (it != null) {
            "${it}"
        } else null
    }
}
