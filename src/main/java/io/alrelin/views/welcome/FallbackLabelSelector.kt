/*
 * Gives the user's fallback label, or null when the user or fallback is null.
 */
package io.alrelin.views.welcome

import io.alrelin.auth.user.AlrelinUser

object FallbackLabelSelector : (AlrelinUser?) -> String? {
    override fun invoke(user: AlrelinUser?): String? {
        return user?.fallback?.label
    }
}
