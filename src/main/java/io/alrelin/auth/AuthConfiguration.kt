package io.alrelin.auth

import io.alrelin.auth.http.OIDCConfiguration

/**
 * Where and as whom the program signs users in: [url] is the sign-in service (an OpenID Connect
 * provider, also the issuer of its tokens), [clientId] the program's client id there, and
 * [redirectUrl] the loopback address the browser comes back to after the login (port 0: any free
 * port, taken when the login starts).
 */
data class AuthConfiguration(
    val url: String,
    val clientId: String,
    val redirectUrl: String
) {
    /** The issuer the tokens must name: the service's address without a trailing slash. */
    val issuer: String get() = url.trimEnd('/')

    /**
     * The pages and redirects are left empty, so every login ends on the plain built-in pages.
     */
    fun oidcConfiguration(): OIDCConfiguration = OIDCConfiguration(
        issuer = issuer,
        clientId = clientId,
        redirectUrl = redirectUrl,
        wellKnownPath = WELL_KNOWN_PATH,
        loginSuccessUrl = "",
        loginFailedUrl = "",
        loginSuccessTemplate = "",
        loginFailedTemplate = ""
    )

    companion object {
        /** The system property that points the program at the sign-in service. */
        const val URL_PROPERTY = "alrelin.auth.url"
        const val CLIENT_ID_PROPERTY = "alrelin.auth.client-id"
        const val DEFAULT_URL = "http://127.0.0.1:8780"
        const val DEFAULT_CLIENT_ID = "alrelin-desktop"
        const val WELL_KNOWN_PATH = "/.well-known/openid-configuration"

        /** The configuration the settings give: [URL_PROPERTY] (by default this machine). */
        fun fromSystemProperties(): AuthConfiguration = AuthConfiguration(
            url = System.getProperty(URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_URL,
            clientId = System.getProperty(CLIENT_ID_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_CLIENT_ID,
            redirectUrl = "http://127.0.0.1:0/callback"
        )
    }
}
