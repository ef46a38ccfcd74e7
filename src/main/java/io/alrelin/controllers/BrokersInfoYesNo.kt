/*
 * Maps 1 to Yes and 0 to No; any other int, e.g. 2, becomes "2?".
 */
package io.alrelin.controllers

object BrokersInfoYesNo : (Int?) -> String? {
    override fun invoke(it: Int?): String? = when (it) {
        null -> null
        1 -> "Yes"
        0 -> "No"
        else -> "$it?"
    }
}
