/*
 * Joins differences one per line under a header line; a null or empty list gives null.
 */
package io.alrelin.controllers

object BrokersInfoDifferences : (List<String>?) -> String? {
    override fun invoke(it: List<String>?): String? {
        return if (it?.isNotEmpty() == true) it.joinToString("\n", prefix = "Differences found!\n") else null
    }
}
