package io.alrelin.views.welcome

import io.alrelin.app.Alrelin
import io.alrelin.auth.user.AlrelinUser
import io.alrelin.launchWithProgress
import javafx.scene.control.Hyperlink
import kotlinx.coroutines.delay

class RequestNewVerificationEmailAction(private val view: WelcomeScreenView, private val hyperlink: Hyperlink) : () -> Unit {
    override fun invoke() {
        view.launchWithProgress(hyperlink) {
            // Guard against excessive email requests
            if (view.requestNewVerificationEmailCounter.get() == 0) {
                // The counter is raised before the request, so clicks that arrive while the
                // request and the 10-second delay run see a non-zero value and do nothing.
                view.requestNewVerificationEmailCounter.incrementAndGet()
                // The cast throws if the logged-in user is not a AlrelinUser; tokens are null
                // when the identity origin is not online.
                val userTokens = (Alrelin.auth.loggedInUser.value as AlrelinUser).identityOrigin.ifOnline()?.tokens
                try {
                    Alrelin.platformApi.requestNewVerificationEmail(userTokens)
                } finally {
                    // Runs even when the request throws, holding the guard for 10 seconds before
                    // another email can be requested.
                    delay(10_000L)
                    view.requestNewVerificationEmailCounter.decrementAndGet()
                }
            }
        }
    }
}
