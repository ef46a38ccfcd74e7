/*
 * Formats a count into a More label, for example 3 gives More (3).
 */
package io.alrelin.views

object NotifMoreLabelFormatter : (Number?) -> String? {
    override fun invoke(it: Number?) = "More ($it)"
}
