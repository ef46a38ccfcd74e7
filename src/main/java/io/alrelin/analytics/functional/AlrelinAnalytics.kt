package io.alrelin.analytics.functional

import io.alrelin.analytics.domain.AnalyticsEvent
import io.alrelin.analytics.japi.AnalyticsServiceJapi
import io.alrelin.analytics.service.TokenAccessor
import io.alrelin.app.Alrelin
import io.alrelin.interop.JApiToKotlin
import io.alrelin.interop.toOption
import io.alrelin.isDev
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Sends analytics events in the background.
 */
class AlrelinAnalytics : CoroutineScope by CoroutineScope(Dispatchers.IO) {

    /**
     * Lazy because tokenAccessor is declared below; an eager initializer would run before
     * tokenAccessor is set and pass null to the service.
     */
    val service: AnalyticsServiceJapi by lazy {
        AnalyticsServiceJapi(
            tokenAccessor,
            isDev(),
            Alrelin.sharedHttpClient
        )
    }

    /**
     * Retrieves the id token of the currently logged in user, if any.
     */
    private val tokenAccessor = TokenAccessor {
        // Null when no user is logged in, the identity origin is not online, or no tokens exist,
        // giving an empty option.
        val idToken = Alrelin.auth.loggedInUser.value?.
            identityOrigin?.
            ifOnline()?.
            tokens?.
            idToken
        idToken.toOption()
    }

    fun push(event: AnalyticsEvent) {
        try {
            // Returns at once; the track call runs on an IO thread, so callers never wait on the
            // network.
            launch(Dispatchers.IO) {
                try {
                    with(JApiToKotlin) {
                        service.track(event).toCoroutine()
                    }
                } catch (ex: Throwable) {
                    // failures are ignored on purpose
                }
            }
        } catch (ex: Throwable) {
            // failures are ignored on purpose
        }
    }
}
