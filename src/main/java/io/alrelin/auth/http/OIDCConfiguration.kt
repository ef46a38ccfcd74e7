package io.alrelin.auth.http

/**
 * An OpenID Connect provider and how the program logs in with it (authorization code flow with
 * PKCE, through the system browser).
 *
 * [wellKnownPath] is appended to [issuer] to find the provider's metadata. [redirectUrl] is the
 * loopback address the browser is sent back to (port 0: any free port). After the login the
 * browser is sent on to [loginSuccessUrl] / [loginFailedUrl] when set, else shown the page of the
 * classpath resource [loginSuccessTemplate] / [loginFailedTemplate] when set, else a plain page.
 */
data class OIDCConfiguration(
    val issuer: String,
    val clientId: String,
    val redirectUrl: String,
    val wellKnownPath: String,
    val loginSuccessUrl: String,
    val loginFailedUrl: String,
    val loginSuccessTemplate: String,
    val loginFailedTemplate: String
)
