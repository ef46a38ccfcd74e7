// Stand-in for the remote Alrelin sign-in service (an OpenID Connect provider) that this machine cannot reach: a small local server that signs a user in with an email and a name.
package io.alrelin.auth.server

import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.crypto.RSASSASigner
import com.nimbusds.jose.crypto.RSASSAVerifier
import com.nimbusds.jose.jwk.JWKSet
import com.nimbusds.jose.jwk.RSAKey
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator
import com.nimbusds.jwt.JWTClaimsSet
import com.nimbusds.jwt.SignedJWT
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.util.Base64
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.minidev.json.JSONObject

/**
 * Signs users in the way the program's AuthClient/OIDCClient talk to the sign-in service:
 *
 * - `GET /.well-known/openid-configuration`: the endpoints below; `GET /jwks`: the public key that
 *   checks the tokens;
 * - `GET /authorize`: the login page the browser opens (authorization code flow, PKCE S256
 *   required, the redirect address must be on this machine's loopback); `POST /authorize` signs the
 *   user in with the email and name they give and sends the browser back with a code;
 * - `POST /token`: exchanges a code (grant `authorization_code`) or a refresh token (grant
 *   `refresh_token`, which is replaced by a new one) for tokens; id and access tokens are JWTs
 *   signed RS256;
 * - `POST /revoke`: drops a refresh token; `GET /logout`: the page after logging out;
 * - `POST /email-verifications` with `Authorization: Bearer <id token>` (the account platform's
 *   call): answers `{"email": ..., "link": ...}`, the link that verifies the token's email;
 *   `GET /verify-email?code=<code>`: that link; opened within a day, it verifies the email.
 *
 * It keeps for each email whether it is verified: a new email starts unverified, and the id tokens
 * carry what is kept (`email_verified`), so a token refreshed after the link was opened says
 * verified. Everything lives in memory: the signing key is made at each start, so a restart signs
 * everyone out (and forgets the verified emails). The stand-in knows no subscriptions: every user holds the free plan. It is no licence
 * service: it grants no features and issues no offline codes.
 *
 * Address: the system property `alrelin.auth.url` (default http://127.0.0.1:8780), the same
 * setting that points the program at it; the host must be on this machine.
 */
class SignInServer(val issuer: String, private val clientId: String) {
    private val base = URI.create(issuer)
    private val random = SecureRandom()
    private val signingKey: RSAKey = RSAKeyGenerator(2048).keyID(UUID.randomUUID().toString()).generate()
    private val signer = RSASSASigner(signingKey)
    private val codes = ConcurrentHashMap<String, PendingCode>()
    private val refreshTokens = ConcurrentHashMap<String, SignedInUser>()
    /** Email (lower case) -> verified; an email not in it is not verified. */
    private val verifiedEmails = ConcurrentHashMap<String, Boolean>()
    /** Code of a verification link -> its email (lower case) and until when the link works. */
    private val verificationCodes = ConcurrentHashMap<String, Pair<String, Instant>>()
    private lateinit var server: HttpServer

    private data class SignedInUser(val email: String, val name: String, val clientId: String)

    private data class PendingCode(
        val user: SignedInUser,
        val redirectUri: String,
        val codeChallenge: String,
        val nonce: String?,
        val expiresAt: Instant
    )

    private class Refused(val status: Int, val error: String, val description: String) : Exception(description)

    companion object {
        const val URL_PROPERTY = "alrelin.auth.url"
        const val DEFAULT_URL = "http://127.0.0.1:8780"
        private val TOKEN_LIFETIME: Duration = Duration.ofHours(1)
        private val CODE_LIFETIME: Duration = Duration.ofMinutes(5)
        private val VERIFICATION_LIFETIME: Duration = Duration.ofDays(1)
        private const val SUBSCRIPTION = "free"
    }

    fun start(): SignInServer {
        val address = InetAddress.getByName(base.host)
        require(address.isLoopbackAddress || address.isAnyLocalAddress || java.net.NetworkInterface.getByInetAddress(address) != null) {
            "The sign-in stand-in only listens on this machine, not on ${base.host}"
        }
        server = HttpServer.create(InetSocketAddress(address, if (base.port == -1) 80 else base.port), 0)
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path
            when (exchange.requestMethod to path) {
                "GET" to "/.well-known/openid-configuration" -> json(exchange, 200, discovery())
                "GET" to "/jwks" -> json(exchange, 200, JSONObject(JWKSet(signingKey.toPublicJWK()).toJSONObject(true)))
                "GET" to "/authorize" -> authorizePage(exchange, query(exchange))
                "POST" to "/authorize" -> signIn(exchange, form(exchange))
                "POST" to "/token" -> token(exchange, form(exchange))
                "POST" to "/revoke" -> revoke(exchange, form(exchange))
                "GET" to "/logout" -> html(exchange, 200, "<h1>Signed out</h1><p>You are signed out of Alrelin. You can close this window.</p>")
                "POST" to "/email-verifications" -> verificationLink(exchange)
                "GET" to "/verify-email" -> verifyEmail(exchange, query(exchange))
                else -> html(exchange, 404, "<h1>Not found</h1>")
            }
        } catch (refused: Refused) {
            if (exchange.requestURI.path in setOf("/token", "/revoke", "/email-verifications")) {
                json(exchange, refused.status, JSONObject(mapOf("error" to refused.error, "error_description" to refused.description)))
            } else {
                html(exchange, refused.status, "<h1>Sign-in refused</h1><p>${escape(refused.description)}</p>")
            }
        } catch (t: Throwable) {
            html(exchange, 500, "<h1>Error</h1><p>${escape(t.message ?: t.javaClass.simpleName)}</p>")
        } finally {
            exchange.close()
        }
    }

    private fun discovery() = JSONObject(
        mapOf(
            "issuer" to issuer,
            "authorization_endpoint" to "$issuer/authorize",
            "token_endpoint" to "$issuer/token",
            "jwks_uri" to "$issuer/jwks",
            "revocation_endpoint" to "$issuer/revoke",
            "end_session_endpoint" to "$issuer/logout",
            "response_types_supported" to listOf("code"),
            "grant_types_supported" to listOf("authorization_code", "refresh_token"),
            "subject_types_supported" to listOf("public"),
            "id_token_signing_alg_values_supported" to listOf("RS256"),
            "code_challenge_methods_supported" to listOf("S256"),
            "token_endpoint_auth_methods_supported" to listOf("none"),
            "scopes_supported" to listOf("openid", "email", "profile", "offline_access"),
            "claims_supported" to listOf("sub", "email", "email_verified", "name", "subscription")
        )
    )

    /** Checks a login request and gives the parameters to carry through the login form. */
    private fun checkAuthorizationRequest(params: Map<String, String>): Map<String, String> {
        if (params["client_id"] != clientId) throw Refused(400, "unauthorized_client", "Unknown client ${params["client_id"]}")
        if (params["response_type"] != "code") throw Refused(400, "unsupported_response_type", "Only the authorization code flow is served")
        val redirect = params["redirect_uri"]?.let { runCatching { URI.create(it) }.getOrNull() }
            ?: throw Refused(400, "invalid_request", "No valid redirect_uri")
        val loopback = redirect.scheme == "http" && redirect.host != null && runCatching { InetAddress.getByName(redirect.host).isLoopbackAddress }.getOrDefault(false)
        if (!loopback) throw Refused(400, "invalid_request", "The redirect_uri must be a loopback address")
        if (params["code_challenge_method"] != "S256" || params["code_challenge"].isNullOrBlank()) {
            throw Refused(400, "invalid_request", "PKCE with S256 is required")
        }
        return params.filterKeys { it in setOf("client_id", "redirect_uri", "state", "nonce", "code_challenge", "code_challenge_method", "response_type", "scope") }
    }

    private fun authorizePage(exchange: HttpExchange, params: Map<String, String>) {
        val carried = checkAuthorizationRequest(params)
        val hidden = carried.entries.joinToString("") { (k, v) -> "<input type=\"hidden\" name=\"${escape(k)}\" value=\"${escape(v)}\">" }
        html(
            exchange, 200, """
            <h1>Sign in to Alrelin</h1>
            <p>Local sign-in stand-in: no password is asked, and every account holds the free plan.</p>
            <form method="post" action="/authorize">
              $hidden
              <p><label>Email <input type="email" name="email" required autofocus></label></p>
              <p><label>Name <input type="text" name="name"></label></p>
              <p><button type="submit">Sign in</button></p>
            </form>
            """.trimIndent()
        )
    }

    private fun signIn(exchange: HttpExchange, params: Map<String, String>) {
        val carried = checkAuthorizationRequest(params)
        val email = params["email"]?.trim().orEmpty()
        if (!Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email)) throw Refused(400, "invalid_request", "Please give a valid email address")
        val name = params["name"]?.trim()?.takeIf { it.isNotEmpty() } ?: email.substringBefore('@')
        val code = randomToken()
        codes[code] = PendingCode(
            SignedInUser(email, name, clientId),
            carried.getValue("redirect_uri"),
            carried.getValue("code_challenge"),
            carried["nonce"],
            Instant.now().plus(CODE_LIFETIME)
        )
        val back = buildString {
            append(carried.getValue("redirect_uri"))
            append(if ('?' in carried.getValue("redirect_uri")) '&' else '?')
            append("code=").append(encode(code))
            carried["state"]?.let { append("&state=").append(encode(it)) }
        }
        exchange.responseHeaders.add("Location", back)
        exchange.sendResponseHeaders(302, -1)
    }

    private fun token(exchange: HttpExchange, params: Map<String, String>) {
        if (params["client_id"] != clientId) throw Refused(401, "invalid_client", "Unknown client")
        when (params["grant_type"]) {
            "authorization_code" -> {
                val pending = params["code"]?.let { codes.remove(it) } ?: throw Refused(400, "invalid_grant", "Unknown or used code")
                if (pending.expiresAt.isBefore(Instant.now())) throw Refused(400, "invalid_grant", "The code has expired")
                if (pending.redirectUri != params["redirect_uri"]) throw Refused(400, "invalid_grant", "The redirect_uri does not match")
                val verifier = params["code_verifier"] ?: throw Refused(400, "invalid_grant", "No code_verifier")
                if (s256(verifier) != pending.codeChallenge) throw Refused(400, "invalid_grant", "The code_verifier does not match")
                json(exchange, 200, issueTokens(pending.user, pending.nonce))
            }
            "refresh_token" -> {
                val user = params["refresh_token"]?.let { refreshTokens.remove(it) }
                    ?: throw Refused(403, "invalid_grant", "Invalid refresh token")
                json(exchange, 200, issueTokens(user, null))
            }
            else -> throw Refused(400, "unsupported_grant_type", "Unsupported grant_type ${params["grant_type"]}")
        }
    }

    private fun revoke(exchange: HttpExchange, params: Map<String, String>) {
        if (params["client_id"] != clientId) throw Refused(401, "invalid_client", "Unknown client")
        params["token"]?.let { refreshTokens.remove(it) }
        exchange.sendResponseHeaders(200, -1)
    }

    /** Makes a verification link for the email of the id token the request carries. */
    private fun verificationLink(exchange: HttpExchange) {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim().orEmpty()
        val claims = runCatching { SignedJWT.parse(token).takeIf { it.verify(RSASSAVerifier(signingKey.toRSAPublicKey())) }?.jwtClaimsSet }.getOrNull()
            ?.takeIf { it.issuer == issuer && it.expirationTime?.after(Date()) == true }
            ?: throw Refused(401, "invalid_token", "A valid id token of this service is required")
        val email = claims.getStringClaim("email") ?: throw Refused(400, "invalid_request", "The id token names no email")
        val code = randomToken()
        verificationCodes[code] = email.lowercase() to Instant.now().plus(VERIFICATION_LIFETIME)
        json(exchange, 200, JSONObject(mapOf("email" to email, "link" to "$issuer/verify-email?code=${encode(code)}")))
    }

    private fun verifyEmail(exchange: HttpExchange, params: Map<String, String>) {
        val (email, expiry) = params["code"]?.let { verificationCodes.remove(it) }
            ?: throw Refused(404, "invalid_request", "This link is not valid, or was used already")
        if (Instant.now().isAfter(expiry)) throw Refused(410, "invalid_request", "This link has expired: ask for a new email")
        verifiedEmails[email] = true
        html(exchange, 200, "<h1>Email verified</h1><p>${escape(email)} is verified. You can close this window.</p>")
    }

    private fun issueTokens(user: SignedInUser, nonce: String?): JSONObject {
        val now = Instant.now()
        val expiry = now.plus(TOKEN_LIFETIME)
        val subject = UUID.nameUUIDFromBytes(user.email.lowercase().toByteArray(Charsets.UTF_8)).toString()
        val idClaims = JWTClaimsSet.Builder()
            .issuer(issuer)
            .audience(user.clientId)
            .subject(subject)
            .issueTime(Date.from(now))
            .expirationTime(Date.from(expiry))
            .claim("email", user.email)
            .claim("email_verified", verifiedEmails[user.email.lowercase()] == true)
            .claim("name", user.name)
            .claim("subscription", SUBSCRIPTION)
            .apply { if (nonce != null) claim("nonce", nonce) }
            .build()
        val accessClaims = JWTClaimsSet.Builder()
            .issuer(issuer)
            .audience(issuer)
            .subject(subject)
            .claim("client_id", user.clientId)
            .claim("scope", "openid email profile offline_access")
            .issueTime(Date.from(now))
            .expirationTime(Date.from(expiry))
            .jwtID(UUID.randomUUID().toString())
            .build()
        val refreshToken = randomToken()
        refreshTokens[refreshToken] = user
        return JSONObject(
            mapOf(
                "token_type" to "Bearer",
                "access_token" to sign(accessClaims),
                "id_token" to sign(idClaims),
                "refresh_token" to refreshToken,
                "expires_in" to TOKEN_LIFETIME.seconds
            )
        )
    }

    private fun sign(claims: JWTClaimsSet): String =
        SignedJWT(JWSHeader.Builder(JWSAlgorithm.RS256).keyID(signingKey.keyID).build(), claims).apply { sign(signer) }.serialize()

    private fun randomToken(): String = ByteArray(32).also { random.nextBytes(it) }.let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    private fun s256(verifier: String): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))

    private fun query(exchange: HttpExchange) = decodeForm(exchange.requestURI.rawQuery ?: "")

    private fun form(exchange: HttpExchange) = decodeForm(String(exchange.requestBody.readBytes(), Charsets.UTF_8))

    private fun decodeForm(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate { pair ->
        val key = pair.substringBefore('=')
        val value = if ('=' in pair) pair.substringAfter('=') else ""
        URLDecoder.decode(key, Charsets.UTF_8) to URLDecoder.decode(value, Charsets.UTF_8)
    }

    private fun encode(text: String) = URLEncoder.encode(text, Charsets.UTF_8)

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun json(exchange: HttpExchange, status: Int, body: JSONObject) =
        send(exchange, status, "application/json", body.toJSONString())

    private fun html(exchange: HttpExchange, status: Int, body: String) =
        send(exchange, status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Alrelin sign-in</title></head><body>$body</body></html>")

    private fun send(exchange: HttpExchange, status: Int, contentType: String, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", contentType)
        exchange.responseHeaders.add("Cache-Control", "no-store")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

/**
 * Runs the stand-in at `-Dalrelin.auth.url` (default http://127.0.0.1:8780) until stopped; the
 * program's client id is `-Dalrelin.auth.client-id` (default alrelin-desktop).
 */
fun main() {
    val url = (System.getProperty(SignInServer.URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: SignInServer.DEFAULT_URL).trimEnd('/')
    val clientId = System.getProperty("alrelin.auth.client-id")?.takeIf { it.isNotBlank() } ?: "alrelin-desktop"
    SignInServer(url, clientId).start()
    println("Sign-in stand-in listening at $url (client id $clientId)")
}
