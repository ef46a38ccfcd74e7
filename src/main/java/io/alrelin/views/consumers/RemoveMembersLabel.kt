/*
 * Picks the remove-members label: true gives the plain text, while false or null adds the
 * static-members note, and an inactive feature binding appends the plan suffix.
 */
package io.alrelin.views.consumers

import javafx.beans.binding.BooleanBinding

class RemoveMembersLabel(private val featureActive: BooleanBinding): (Boolean?) -> String? {
    override fun invoke(it: Boolean?): String? {
        return if (it == true) {
            "Remove selected members..."
        } else {
            "Remove selected members (only for static members)"
        }.let { if (featureActive.value) it else "$it (not in your plan)" }
    }
}
