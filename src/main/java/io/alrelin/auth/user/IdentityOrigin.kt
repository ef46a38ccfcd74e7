package io.alrelin.auth.user

import io.alrelin.auth.flow.Tokens
import java.security.PublicKey

/**
 * Where the user's identity comes from: an online login (tokens of the sign-in service, checked
 * with its public key) or an offline licence code (the signed JWS it holds).
 */
sealed class IdentityOrigin {

    data class OnlineIdentityOrigin(val tokens: Tokens, val publicKey: PublicKey) : IdentityOrigin()

    data class OfflineIdentityOrigin(val jws: String) : IdentityOrigin() {
        /**
         * Hides the licence code, so the JWS is not written wherever the origin is printed.
         */
        override fun toString(): String = "OfflineIdentityOrigin(***)"
    }

    /**
     * Null for an offline origin.
     */
    fun ifOnline(): OnlineIdentityOrigin? = this as? OnlineIdentityOrigin
}
