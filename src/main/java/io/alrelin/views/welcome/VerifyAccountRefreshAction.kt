/*
 * Refreshes the auth token, using a counter kept on the view to ignore repeat clicks.
 */
package io.alrelin.views.welcome

import io.alrelin.app.Alrelin
import kotlinx.coroutines.delay

class VerifyAccountRefreshAction(private val view: WelcomeScreenView) {
    suspend fun refreshToken() {
        // Anti double-click
        if (view.refreshTokenCounter.get() == 0) {
            view.refreshTokenCounter.incrementAndGet()

            try {
                Alrelin.auth.refresh()
            } finally {
                // prevent double-click in any situations
                delay(5000)
                // The reset comes five seconds after the refresh ends, failed or not, so clicks
                // during the refresh and that pause are skipped.
                view.refreshTokenCounter.decrementAndGet()
            }
        }
    }
}
