/*
 * Identity function on Boolean that returns the selection flag unchanged.
 */
package io.alrelin.views.topics

internal object TopicsViewSelectionIdentity : (Boolean) -> Boolean {
    override fun invoke(isSelected: Boolean): Boolean = isSelected
}
