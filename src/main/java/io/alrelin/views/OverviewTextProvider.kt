/*
 * Returns the Overview text only when collapsed is false; true or null give a blank label.
 */
package io.alrelin.views

object OverviewTextProvider : (Boolean?) -> String? {
    override fun invoke(collapsed: Boolean?): String? = when (collapsed) {
        false -> "Overview"
        else -> ""
    }
}
