package io.alrelin.utils

import io.alrelin.auth.user.AlrelinUser
import io.alrelin.safeAlert

/**
 * Tells the user why their subscription does not let them do something.
 */
object SubscriptionUtils {

    /**
     * Alerts that the action [ex] describes is not allowed to [user], and why: no user logged in,
     * an expired subscription, a subscription fallen back, or a plan that does not include it.
     */
    fun alertNotAuthorized(user: AlrelinUser?, ex: Throwable) {
        // A null exception message falls back to a generic sentence.
        val reason = ex.message ?: "This action is not allowed."
        // Order matters: expiry is checked before a fallback, and both before a plan lacking the
        // feature.
        val why = when {
            user == null -> "Please log in to use this feature."
            user.subscriptionExpired() -> "Your ${user.subscriptionType.label} subscription has expired: you are on the ${user.subscriptionToConsider().label} plan."
            user.fallback != null -> "${user.fallback?.label}: you are on the ${user.subscriptionToConsider().label} plan."
            else -> "Your ${user.subscriptionToConsider().label} plan does not include this feature."
        }
        safeAlert("$reason\n$why")
    }
}
