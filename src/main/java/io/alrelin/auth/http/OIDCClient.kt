/*
 * Runs the OpenID Connect authorization code flow with PKCE for a desktop program. loginUrl reads
 * the provider metadata through providerMetadata and builds a PendingLogin, which opens a loopback
 * HTTP server and yields the authorization URL. When the browser comes back, the server's handler
 * checks the state, exchanges the code at the token endpoint, checks the id token's nonce, answers
 * the browser, and passes the tokens to the callback or the failure to onError. At most one login
 * is pending per client, guarded by the client's monitor. A new login stops the old one, and a
 * shared daemon timer stops each login after ten minutes.
 */
package io.alrelin.auth.http

import arrow.core.Either
import arrow.core.right
import com.nimbusds.jwt.JWTParser
import com.nimbusds.oauth2.sdk.AccessTokenResponse
import com.nimbusds.oauth2.sdk.AuthorizationCodeGrant
import com.nimbusds.oauth2.sdk.ResponseType
import com.nimbusds.oauth2.sdk.Scope
import com.nimbusds.oauth2.sdk.TokenRequest
import com.nimbusds.oauth2.sdk.http.HTTPRequest
import com.nimbusds.oauth2.sdk.id.ClientID
import com.nimbusds.oauth2.sdk.id.Issuer
import com.nimbusds.oauth2.sdk.id.State
import com.nimbusds.oauth2.sdk.pkce.CodeChallengeMethod
import com.nimbusds.oauth2.sdk.pkce.CodeVerifier
import com.nimbusds.openid.connect.sdk.AuthenticationErrorResponse
import com.nimbusds.openid.connect.sdk.AuthenticationRequest
import com.nimbusds.openid.connect.sdk.AuthenticationResponseParser
import com.nimbusds.openid.connect.sdk.Nonce
import com.nimbusds.openid.connect.sdk.OIDCTokenResponseParser
import com.nimbusds.openid.connect.sdk.op.OIDCProviderMetadata
import com.nimbusds.openid.connect.sdk.token.OIDCTokens
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.slf4j.LoggerFactory

/**
 * Logs a user in with an OpenID Connect provider: the authorization code flow with PKCE, where the
 * system browser opens the provider's login page and comes back to a small server this client
 * runs on the loopback address of [OIDCConfiguration.redirectUrl]; the code it brings is then
 * exchanged for tokens. Failures of a login are passed to [onError].
 */
class OIDCClient(val configuration: OIDCConfiguration, private val onError: (Throwable) -> Unit) {
    private val logger = LoggerFactory.getLogger(javaClass)
    private val clientId = ClientID(configuration.clientId)

    /**
     * Volatile so metadata cached by one thread (a caller, or a loopback server thread) is seen by
     * the others. Two first calls at once may each fetch it; the last write wins.
     */
    @Volatile
    private var metadata: OIDCProviderMetadata? = null

    /** The login waiting for the browser; a new login replaces it. */
    private var pendingLogin: PendingLogin? = null

    companion object {
        private const val CONNECT_TIMEOUT_MS = 10_000
        private const val READ_TIMEOUT_MS = 30_000
        private const val LOGIN_TIMEOUT_MINUTES = 10L
        private val scope = Scope("openid", "email", "profile", "offline_access")
        /**
         * One timer thread serves every OIDCClient. It is a daemon, so a waiting login does not
         * keep the JVM running.
         */
        private val timer = Executors.newSingleThreadScheduledExecutor { r ->
            Thread(r, "oidc-login-timeout").apply { isDaemon = true }
        }
    }

    /**
     * The provider's metadata (endpoints, keys), read from [OIDCConfiguration.wellKnownPath] once
     * and kept. Its issuer must be the configured one.
     */
    fun providerMetadata(): Either<Throwable, OIDCProviderMetadata> = metadata?.right() ?: Either.catch {
        val request = HTTPRequest(HTTPRequest.Method.GET, URI.create(configuration.issuer.trimEnd('/') + configuration.wellKnownPath))
        request.connectTimeout = CONNECT_TIMEOUT_MS
        request.readTimeout = READ_TIMEOUT_MS
        val response = request.send()
        response.ensureStatusCode(200)
        val parsed = OIDCProviderMetadata.parse(response.content)
        // A document naming another issuer throws inside Either.catch. Nothing is cached then, so
        // the next call fetches again.
        check(parsed.issuer == Issuer(configuration.issuer)) {
            "The provider names itself ${parsed.issuer}, not ${configuration.issuer}"
        }
        // Only a fully checked answer is cached; every failure is retried on the next call.
        metadata = parsed
        parsed
    }

    /**
     * Starts a login and gives the address of the provider's login page, for the browser to open.
     * When the browser comes back with a code and the code is exchanged, [onTokens] gets the
     * tokens (on a thread of the loopback server). A login not finished within ten minutes is
     * dropped. Throws when the provider cannot be asked for its endpoints or the loopback address
     * cannot be listened on.
     */
    fun loginUrl(onTokens: (AccessTokenResponse) -> Unit): String {
        // The metadata is fetched before taking the lock, so a slow provider does not hold the
        // client's monitor.
        val provider = providerMetadata().fold({ throw IllegalStateException("The login service at ${configuration.issuer} cannot be reached", it) }, { it })
        synchronized(this) {
            // Stopping the previous login first cancels its timer and closes its server, so its
            // browser answer can no longer arrive.
            pendingLogin?.stop()
            val login = PendingLogin(provider, onTokens)
            pendingLogin = login
            return login.authorizationUrl.toString()
        }
    }

    private inner class PendingLogin(private val provider: OIDCProviderMetadata, private val onTokens: (AccessTokenResponse) -> Unit) {
        private val state = State()
        private val nonce = Nonce()
        private val codeVerifier = CodeVerifier()
        private val configuredRedirect = URI.create(configuration.redirectUrl)
        private val server: HttpServer = HttpServer.create(InetSocketAddress(configuredRedirect.host, maxOf(configuredRedirect.port, 0)), 0)
        private val redirectUri = URI(configuredRedirect.scheme, null, configuredRedirect.host, server.address.port, configuredRedirect.path, null, null)
        private val timeout: ScheduledFuture<*>

        @Volatile
        private var done = false

        /**
         * The state ties the browser's answer to this login and the nonce ties the id token to it.
         * The S256 challenge is derived from codeVerifier, which is sent only in the token
         * request.
         */
        val authorizationUrl: URI = AuthenticationRequest.Builder(ResponseType.CODE, scope, clientId, redirectUri)
            .endpointURI(provider.authorizationEndpointURI)
            .state(state)
            .nonce(nonce)
            .codeChallenge(codeVerifier, CodeChallengeMethod.S256)
            .build()
            .toURI()

        init {
            // An empty path in the redirect URL is served at the root context.
            server.createContext(redirectUri.path.ifEmpty { "/" }) { exchange -> handle(exchange) }
            server.start()
            // The task runs stop whether or not the login finished. When handle finishes first,
            // its own stop cancels this task.
            timeout = timer.schedule({
                if (!done) logger.debug("Login not finished in time, no longer waiting for the browser")
                stop()
            }, LOGIN_TIMEOUT_MINUTES, TimeUnit.MINUTES)
            logger.debug("Waiting for the login on $redirectUri")
        }

        private fun handle(exchange: HttpExchange) {
            try {
                // After the first answer every request gets 404, so a reload cannot run the
                // exchange again.
                if (done || exchange.requestMethod != "GET") {
                    respond(exchange, 404, "<p>No login is waiting here.</p>")
                    return
                }
                // The query is put on the redirect address for the parser. With no query the
                // address ends in a bare "?", parsing fails, and the failure path runs.
                val result = Either.catch { tokensFrom(URI(redirectUri.toString() + "?" + (exchange.requestURI.rawQuery ?: ""))) }
                // Set whatever the outcome, so a failed login is not retried on this server.
                done = true
                when (result) {
                    is Either.Left -> {
                        logger.debug("Login failed: ${result.value.message}")
                        respondFailed(exchange, result.value)
                        onError(result.value)
                    }
                    is Either.Right -> {
                        respondSucceeded(exchange)
                        onTokens(result.value)
                    }
                }
                // The stop is handed to the timer thread, so it runs apart from this handler,
                // which still has to close the exchange.
                timer.execute { stop() }
            } finally {
                // Closed in finally, so the exchange is ended even when responding or a callback
                // throws.
                exchange.close()
            }
        }

        private fun tokensFrom(callback: URI): AccessTokenResponse {
            val response = AuthenticationResponseParser.parse(callback)
            // The state is checked before the error check, so a refusal carrying another login's
            // state is reported as not belonging to this login.
            check(response.state == state) { "The login answer does not belong to this login" }
            if (response is AuthenticationErrorResponse) {
                throw IllegalStateException("Login refused: ${response.errorObject.description ?: response.errorObject.code}")
            }
            val code = response.toSuccessResponse().authorizationCode
                ?: throw IllegalStateException("The login answer holds no authorization code")
            // The verifier lets the provider match this exchange to the challenge sent in the
            // authorization URL.
            val request = TokenRequest(provider.tokenEndpointURI, clientId, AuthorizationCodeGrant(code, redirectUri, codeVerifier)).toHTTPRequest()
            request.connectTimeout = CONNECT_TIMEOUT_MS
            request.readTimeout = READ_TIMEOUT_MS
            val tokenResponse = OIDCTokenResponseParser.parse(request.send())
            if (!tokenResponse.indicatesSuccess()) {
                val error = tokenResponse.toErrorResponse().errorObject
                throw IllegalStateException("Tokens refused (HTTP ${error.getHTTPStatusCode()}): ${error.description ?: error.code}")
            }
            val success = tokenResponse.toSuccessResponse()
            // An id token must answer this login's nonce.
            (success.tokens as? OIDCTokens)?.idTokenString?.let { idToken ->
                val tokenNonce = JWTParser.parse(idToken).jwtClaimsSet.getStringClaim("nonce")
                check(tokenNonce == nonce.value) { "The id token does not belong to this login" }
            }
            return success
        }

        private fun respondSucceeded(exchange: HttpExchange) {
            if (configuration.loginSuccessUrl.isNotBlank()) redirect(exchange, configuration.loginSuccessUrl)
            else respond(exchange, 200, page(configuration.loginSuccessTemplate) ?: "<p>You are logged in. You can close this window and go back to Alrelin.</p>")
        }

        private fun respondFailed(exchange: HttpExchange, error: Throwable) {
            if (configuration.loginFailedUrl.isNotBlank()) redirect(exchange, configuration.loginFailedUrl)
            else respond(exchange, 400, page(configuration.loginFailedTemplate) ?: "<p>The login failed: ${escape(error.message ?: error.javaClass.simpleName)}</p>")
        }

        /**
         * The template is a classpath resource path. A blank template or a missing resource gives
         * null, and the caller's plain page is used.
         */
        private fun page(template: String): String? =
            template.takeIf { it.isNotBlank() }?.let { OIDCClient::class.java.getResourceAsStream(it) }?.use { String(it.readBytes(), Charsets.UTF_8) }

        private fun redirect(exchange: HttpExchange, location: String) {
            exchange.responseHeaders.add("Location", location)
            // A length of -1 sends the 302 with no body.
            exchange.sendResponseHeaders(302, -1)
        }

        private fun respond(exchange: HttpExchange, status: Int, html: String) {
            // HTML fragments are wrapped in a minimal UTF-8 page; text already containing "<html"
            // is sent as it is.
            val body = (if (html.contains("<html", ignoreCase = true)) html else "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Alrelin</title></head><body>$html</body></html>")
                .toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            // The headers, with the byte length, must be sent before the body is written.
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.write(body)
        }

        /**
         * Applied to the error message before it goes into the page, since that message can carry
         * text from the provider's answer.
         */
        private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

        fun stop() {
            // cancel(false) does not interrupt the timer thread when it is itself running this
            // stop.
            timeout.cancel(false)
            server.stop(0)
            synchronized(this@OIDCClient) {
                // The identity check keeps a late stop of an old login from clearing a newer one.
                if (pendingLogin === this) pendingLogin = null
            }
        }
    }
}
