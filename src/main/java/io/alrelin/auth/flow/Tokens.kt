package io.alrelin.auth.flow

/**
 * The three tokens the sign-in service hands out on login and on every refresh: the access token
 * for the service's APIs, the refresh token that gets new tokens, and the id token (a signed JWT)
 * that says who the user is and what their subscription is.
 */
data class Tokens(
    val accessToken: AccessToken,
    val refreshToken: RefreshToken,
    val idToken: IdToken
)

/** The raw (serialized) access token. */
data class AccessToken(val value: String) {
    /**
     * This hides the token, so the data class's own toString, or a logged Tokens, never prints it.
     * Read value explicitly.
     */
    override fun toString(): String = "AccessToken(***)"
}

/** The raw refresh token. */
data class RefreshToken(val value: String) {
    /**
     * Masked like AccessToken.
     */
    override fun toString(): String = "RefreshToken(***)"
}

/** The raw id token: a JWT signed by the sign-in service, in its compact serialized form. */
data class IdToken(val value: String) {
    /**
     * Masked like AccessToken.
     */
    override fun toString(): String = "IdToken(***)"
}
