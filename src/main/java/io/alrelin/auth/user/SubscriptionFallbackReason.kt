package io.alrelin.auth.user

/**
 * Why the user's subscription fell back to another (lesser) one than the one they hold. [claim] is
 * the name the sign-in service uses in the id token; [label] is shown to the user.
 */
enum class SubscriptionFallbackReason(val claim: String, val label: String) {
    /** The licence is activated on more computers than the subscription allows. */
    TooManyActivations("too_many_activations", "Your license is activated on too many computers"),

    /** A trial was already used on this computer with another account. */
    MultipleTrials("multiple_trials", "A trial was already used on this computer with another account");

    companion object {
        /**
         * Matches the claim name exactly, case included. A null or unlisted name gives null, which
         * means no fallback.
         */
        fun fromClaim(value: String?): SubscriptionFallbackReason? = values().firstOrNull { it.claim == value }
    }
}
