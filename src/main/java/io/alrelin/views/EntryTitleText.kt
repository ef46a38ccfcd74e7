/*
 * Maps the collapsed flag to label text: the title when false, and an empty string when true or
 * null.
 */
package io.alrelin.views

class EntryTitleText(
    private val title: String
) : ((Boolean?) -> String?) {

    override fun invoke(it: Boolean?) = if (it == false) title else ""
}
