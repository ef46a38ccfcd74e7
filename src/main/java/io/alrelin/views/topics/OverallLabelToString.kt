/*
 * Maps any value to its toString text, and null stays null.
 */
package io.alrelin.views.topics

object OverallLabelToString : (Any?) -> String? {
    override fun invoke(it: Any?): String? {
        return it?.toString()
    }
}
