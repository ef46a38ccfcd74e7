/*
 * Turns a count into the actions title, e.g. 3 gives "ACTIONS (3)" and null gives "ACTIONS (0)".
 */
package io.alrelin.views.consumers

object ActionsTitleFormatter : (Number?) -> String? {
    override operator fun invoke(it: Number?): String? {
        return "ACTIONS (${it ?: 0})"
    }
}
