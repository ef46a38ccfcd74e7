package io.alrelin.auth.user

import com.nimbusds.jwt.JWTClaimsSet
import io.alrelin.auth.sub.SubscriptionType
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * The signed-in user, as the claims of their id token (online) or licence code (offline) describe
 * them.
 *
 * [subscriptionType] is the subscription held; [subscriptionExpiry] its end (none for a
 * subscription that does not end); [subscriptionFallbackReason] is set when the user may not use
 * the subscription they hold, and they fall back to [SubscriptionType.FREE].
 * [tokenExpirationDate] is the expiry of the token that identified the user.
 */
data class AlrelinUser(
    val identityOrigin: IdentityOrigin,
    val subject: String,
    val username: String,
    val email: String,
    val emailVerified: Boolean,
    val subscriptionType: SubscriptionType,
    val subscriptionExpiry: Instant?,
    val tokenExpirationDate: Instant,
    val subscriptionFallbackReason: SubscriptionFallbackReason? = null,
    val isAwesomeDev: Boolean = false
) {

    val fallback: SubscriptionFallbackReason? get() = subscriptionFallbackReason

    fun isOnline(): Boolean = identityOrigin is IdentityOrigin.OnlineIdentityOrigin

    fun isOffline(): Boolean = identityOrigin is IdentityOrigin.OfflineIdentityOrigin

    /**
     * The token counts as expired from its exact expiry instant on, not only after it.
     */
    fun tokenExpired(): Boolean = !tokenExpirationDate.isAfter(Instant.now())

    /**
     * No expiry means the subscription never expires. Like the token, it is expired from the
     * expiry instant on.
     */
    fun subscriptionExpired(): Boolean = subscriptionExpiry?.let { !it.isAfter(Instant.now()) } ?: false

    /**
     * The subscription that applies now: the one held, unless it expired or the user fell back
     * from it, then [SubscriptionType.FREE].
     */
    fun subscriptionToConsider(): SubscriptionType =
        if (subscriptionExpired() || subscriptionFallbackReason != null) SubscriptionType.FREE else subscriptionType

    fun isOneOf(types: List<SubscriptionType>): Boolean = subscriptionToConsider() in types

    val welcomeMessage: String get() = "Hello $username!"

    val subscriptionMessage: String
        get() {
            // Capitalises only the first letter of the label, e.g. "free" becomes "Free".
            val label = subscriptionToConsider().label.replaceFirstChar { it.uppercase() }
            return when {
                // Expiry is tested before the fallback reason, so an expired subscription reads as
                // expired even when a reason is also set. The sentence names the held type, then
                // the plan that applies, which is always FREE here.
                subscriptionExpired() -> "Your ${subscriptionType.label} subscription expired on ${subscriptionExpiry?.let(::formatDate)}: $label plan"
                subscriptionFallbackReason != null -> "$label plan (${subscriptionFallbackReason.label})"
                subscriptionExpiry != null -> "$label plan, until ${formatDate(subscriptionExpiry)}"
                else -> "$label plan"
            }
        }

    /**
     * Only online or offline is printed for the origin, so the tokens and the licence code never
     * appear; the subject is left out too.
     */
    override fun toString(): String =
        "AlrelinUser(username=$username, email=$email, verified=$emailVerified, subscription=${subscriptionType.label}, " +
            "subscriptionExpiry=$subscriptionExpiry, fallback=$subscriptionFallbackReason, tokenExpiry=$tokenExpirationDate, " +
            "origin=${if (isOnline()) "online" else "offline"})"

    companion object {
        /** Claim names of the id token (and offline licence code) beyond the registered ones. */
        const val EMAIL_CLAIM = "email"
        const val EMAIL_VERIFIED_CLAIM = "email_verified"
        const val NAME_CLAIM = "name"
        const val SUBSCRIPTION_CLAIM = "subscription"
        const val SUBSCRIPTION_EXPIRY_CLAIM = "subscription_expiry"
        const val SUBSCRIPTION_FALLBACK_CLAIM = "subscription_fallback"
        const val DEV_CLAIM = "dev"

        /**
         * Dates are shown in the system time zone, so the same expiry can fall on a different day
         * on machines in other zones.
         */
        private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.systemDefault())

        private fun formatDate(instant: Instant): String = dateFormat.format(instant)

        /**
         * The user the (already verified) [claims] describe. A token without subject, email or
         * expiry does not identify a user.
         */
        fun fromClaims(origin: IdentityOrigin, claims: JWTClaimsSet): AlrelinUser {
            // Each of these three requireNotNull calls throws IllegalArgumentException when its
            // claim is absent.
            val subject = requireNotNull(claims.subject) { "The token names no subject" }
            val email = requireNotNull(claims.getStringClaim(EMAIL_CLAIM)) { "The token names no email" }
            val expiry = requireNotNull(claims.expirationTime) { "The token has no expiry" }
            // A blank or missing name falls back to the email. A missing email_verified or dev
            // claim reads as false. subscription_expiry is in epoch seconds.
            return AlrelinUser(
                identityOrigin = origin,
                subject = subject,
                username = claims.getStringClaim(NAME_CLAIM)?.takeIf { it.isNotBlank() } ?: email,
                email = email,
                emailVerified = claims.getBooleanClaim(EMAIL_VERIFIED_CLAIM) ?: false,
                subscriptionType = SubscriptionType.fromUnsafe(claims.getStringClaim(SUBSCRIPTION_CLAIM)),
                subscriptionExpiry = claims.getLongClaim(SUBSCRIPTION_EXPIRY_CLAIM)?.let { Instant.ofEpochSecond(it) },
                tokenExpirationDate = expiry.toInstant(),
                subscriptionFallbackReason = SubscriptionFallbackReason.fromClaim(claims.getStringClaim(SUBSCRIPTION_FALLBACK_CLAIM)),
                isAwesomeDev = claims.getBooleanClaim(DEV_CLAIM) ?: false
            )
        }
    }
}
