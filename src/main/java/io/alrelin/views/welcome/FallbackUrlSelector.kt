/*
 * Chooses the link for a user's subscription fallback: the activations FAQ for too many
 * activations, otherwise the plans page.
 */
package io.alrelin.views.welcome

import io.alrelin.Constants
import io.alrelin.auth.user.AlrelinUser
import io.alrelin.auth.user.SubscriptionFallbackReason
import java.net.URI

object FallbackUrlSelector : (AlrelinUser?) -> URI {
    override fun invoke(user: AlrelinUser?): URI {
        return when (user?.fallback) {
            // No user, or a user with no fallback, also leads to the plans page.
            null -> Constants.ALRELIN_PLANS_URI
            SubscriptionFallbackReason.TooManyActivations ->
                Constants.ALRELIN_LICENSE_ACTIVATIONS_FAQ_URI
            SubscriptionFallbackReason.MultipleTrials -> Constants.ALRELIN_PLANS_URI
        }
    }
}
