/*
 * Opens the user feedback fragment as a modal, passing the component's title as the origin along
 * with the tracking origin.
 */
package io.alrelin

import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.views.UserFeedbackFragment
import tornadofx.UIComponent
import tornadofx.find

internal class QuickFeedbackOpenAction(private val component: UIComponent?, private val trackOrigin: AnalyticsObject) : () -> Unit {
    override fun invoke() {
        // With a null component, both the origin and the owner stage are passed as null.
        find<UserFeedbackFragment>(params = mapOf(UserFeedbackFragment::origin to component?.title, UserFeedbackFragment::trackOrigin to trackOrigin)).openModal(owner = component?.currentStage)
    }
}
