/*
 * Formats the actions section title, showing zero when the count is null.
 */
package io.alrelin.views.topics

object ActionsTitleFormatter : (Number?) -> String {
    override fun invoke(value: Number?): String = "ACTIONS (${value ?: 0})"
}
