/*
 * Maps a possibly absent user to its subscription message, giving null when the user is null.
 */
package io.alrelin.views.welcome

import io.alrelin.auth.user.AlrelinUser

internal object SubscriptionMessageMapper : (AlrelinUser?) -> String? {
    override fun invoke(it: AlrelinUser?): String? {
        return it?.subscriptionMessage
    }
}
