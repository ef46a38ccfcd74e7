/*
 * Maps a possibly null user to its welcome message, giving null when there is no user.
 */
package io.alrelin.views.welcome

import io.alrelin.auth.user.AlrelinUser

object HelloMessageMapper : (AlrelinUser?) -> String? {
    override fun invoke(it: AlrelinUser?): String? {
        return it?.welcomeMessage
    }
}
