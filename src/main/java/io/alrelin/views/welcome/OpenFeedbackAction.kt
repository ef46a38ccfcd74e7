/*
 * Opens the feedback fragment as a modal owned by the welcome screen's stage. It passes a readable
 * origin string and the Welcome tracking origin, and runs the empty feedback hook first.
 */
package io.alrelin.views.welcome

import io.alrelin.analytics.tracking.Welcome
import io.alrelin.views.UserFeedbackFragment
import tornadofx.find

class OpenFeedbackAction(private val view: WelcomeScreenView) : () -> Unit {
    override fun invoke() {
        find(
            UserFeedbackFragment::class,
            view.scope,
            params = mapOf(
                FeedbackOriginKey.property to "Welcome screen",
                FeedbackTrackOriginKey.property to Welcome
            )
        ).apply {
            NoOpFeedbackAction.invoke(this)
        }.openModal(owner = view.currentStage)
    }

}
