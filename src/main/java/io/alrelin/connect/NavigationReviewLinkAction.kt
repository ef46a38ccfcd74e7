/*
 * Click handler for the review link that moves the popup to its review step.
 */
package io.alrelin.connect

class NavigationReviewLinkAction(private val popup: CreateConnectorPopup) : () -> Unit {
    override fun invoke() {
        popup.toReview()
    }
}
