/*
 * Picks the placeholder text: a count of zero gives the no-groups message, and any other count
 * gives the search-mismatch message.
 */
package io.alrelin.views.consumers

internal object ConsumersViewEmptyMessage : (Number) -> String {
    override fun invoke(count: Number): String {
        return if (count == 0)
            "No consumer groups found"
        else
            "No consumer groups match your search query"
    }
}
