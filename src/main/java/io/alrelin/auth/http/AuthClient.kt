package io.alrelin.auth.http

import arrow.core.Either
import arrow.core.flatMap
import com.github.kittinunf.fuel.httpPost
import com.nimbusds.jose.crypto.RSASSAVerifier
import com.nimbusds.jose.jwk.JWKSet
import com.nimbusds.jose.jwk.RSAKey
import com.nimbusds.jwt.JWTClaimsSet
import com.nimbusds.jwt.SignedJWT
import com.nimbusds.oauth2.sdk.AccessTokenResponse
import com.nimbusds.oauth2.sdk.util.JSONObjectUtils
import com.nimbusds.openid.connect.sdk.OIDCTokenResponse
import io.alrelin.auth.AuthConfiguration
import io.alrelin.auth.flow.AccessToken
import io.alrelin.auth.flow.IdToken
import io.alrelin.auth.flow.RefreshToken
import io.alrelin.auth.flow.Tokens
import io.alrelin.auth.user.AlrelinUser
import io.alrelin.auth.user.IdentityOrigin
import io.jsonwebtoken.ExpiredJwtException
import java.security.KeyFactory
import java.security.PublicKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.Date
import java.util.concurrent.Executors
import org.slf4j.LoggerFactory

/**
 * The client of the Alrelin sign-in service (an OpenID Connect provider, see [AuthConfiguration]):
 * logs users in through the browser, refreshes and drops their tokens, and checks the id tokens
 * it signs. [version] is the program's version, sent with each call; failures of a login are
 * passed to [onError].
 */
class AuthClient(private val version: String, private val authConfig: AuthConfiguration, private val onError: (Throwable) -> Unit) {
    private val logger = LoggerFactory.getLogger(javaClass)
    private val oidc = OIDCClient(authConfig.oidcConfiguration(), onError)
    /**
     * One daemon thread, so revocations run one at a time and never keep the JVM alive at exit.
     */
    private val background = Executors.newSingleThreadExecutor { r -> Thread(r, "auth-client").apply { isDaemon = true } }

    companion object {
        /**
         * The connect and read timeout of each call to the sign-in service: 30 seconds.
         */
        private const val TIMEOUT_MS = 30_000

        /** The public key stored as Base64 of its X.509 encoding. */
        fun publicKeyFromBase64(base64: String): Either<Throwable, PublicKey> = Either.catch {
            // Bad Base64 or a key not in X.509 form throws here; Either.catch turns that into a
            // Left.
            KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(base64)))
        }

        /**
         * The claims of [idToken] once it is checked: signed with [publicKey], issued by the
         * sign-in service of [authConfig] for its client, not expired (an expired token gives an
         * [ExpiredJwtException]) and naming its user (subject and email).
         */
        fun verifyJwts(authConfig: AuthConfiguration, idToken: IdToken, publicKey: PublicKey): Either<Throwable, JWTClaimsSet> = Either.catch {
            val jwt = SignedJWT.parse(idToken.value)
            // Only RSA signatures are accepted. Any other key is refused before the signature is
            // looked at.
            val rsaKey = publicKey as? RSAPublicKey ?: throw IllegalArgumentException("Not an RSA public key")
            if (!jwt.verify(RSASSAVerifier(rsaKey))) throw SecurityException("The id token's signature is not valid")
            val claims = jwt.jwtClaimsSet
            if (claims.issuer != authConfig.issuer) throw SecurityException("The id token was issued by ${claims.issuer}, not ${authConfig.issuer}")
            // A token with no audience counts as an empty list, so it is refused.
            if (authConfig.clientId !in (claims.audience ?: emptyList())) throw SecurityException("The id token is not meant for ${authConfig.clientId}")
            val expiry = claims.expirationTime ?: throw SecurityException("The id token has no expiry")
            val now = Date()
            // An expiry equal to now counts as expired. This throws ExpiredJwtException, not
            // SecurityException, so callers can tell an expired token apart.
            if (!expiry.after(now)) throw ExpiredJwtException(null, null, "JWT expired at ${expiry.toInstant()}. Current time: ${now.toInstant()}")
            if (claims.subject == null || claims.getStringClaim(AlrelinUser.EMAIL_CLAIM) == null) throw SecurityException("The id token names no user")
            claims
        }
    }

    /**
     * Starts a login and gives the address of the login page for the browser. Once the user has
     * logged in there, [onUserLoggedIn] gets the user of the checked id token; a failure goes to
     * the error handler instead.
     */
    fun getLoginScreenUrl(onUserLoggedIn: (AlrelinUser) -> Unit): String = oidc.loginUrl { response ->
        toTokens(response, null)
            .flatMap { tokens -> signingKey(tokens.idToken).map { key -> tokens to key } }
            .flatMap { (tokens, key) ->
                verifyJwts(authConfig, tokens.idToken, key).flatMap { claims ->
                    Either.catch { AlrelinUser.fromClaims(IdentityOrigin.OnlineIdentityOrigin(tokens, key), claims) }
                }
            }
            .fold(onError, onUserLoggedIn)
    }

    /** Where the browser ends the user's session with the sign-in service. */
    fun getLogoutUrl(): String {
        // Falls back to the issuer plus "/logout" when the metadata can't be read or names no
        // end-session endpoint.
        val endSession = oidc.providerMetadata().orNull()?.endSessionEndpointURI?.toString() ?: "${authConfig.issuer}/logout"
        return "$endSession?client_id=${authConfig.clientId}"
    }

    /**
     * New tokens for [refreshToken], asked on the calling thread. An HTTP failure names its status
     * in the message ("HTTP Exception 403 ..."); when the answer brings no new refresh token, the
     * given one stays in use.
     */
    fun refreshTokens(refreshToken: RefreshToken): Either<Throwable, Tokens> = oidc.providerMetadata().flatMap { provider ->
        val (_, _, result) = provider.tokenEndpointURI.toString()
            .httpPost(listOf("grant_type" to "refresh_token", "refresh_token" to refreshToken.value, "client_id" to authConfig.clientId))
            .header("User-Agent", "Alrelin/$version")
            .timeout(TIMEOUT_MS)
            .timeoutRead(TIMEOUT_MS)
            .responseString()
        // With Fuel, the first branch gets the body of a successful answer and the second the
        // failure, such as a non-2xx status.
        result.fold(
            { body -> Either.catch { OIDCTokenResponse.parse(JSONObjectUtils.parse(body)) }.flatMap { toTokens(it, refreshToken) } },
            { error -> Either.Left(error) }
        )
    }

    /** Asks the sign-in service, in the background, to revoke [refreshToken]. */
    fun dropRefreshToken(refreshToken: RefreshToken) {
        background.execute {
            oidc.providerMetadata().flatMap { provider ->
                val revocation = provider.revocationEndpointURI ?: return@flatMap Either.Left(IllegalStateException("The sign-in service revokes no tokens"))
                val (_, _, result) = revocation.toString()
                    .httpPost(listOf("token" to refreshToken.value, "token_type_hint" to "refresh_token", "client_id" to authConfig.clientId))
                    .header("User-Agent", "Alrelin/$version")
                    .timeout(TIMEOUT_MS)
                    .timeoutRead(TIMEOUT_MS)
                    .responseString()
                // Only whether the call succeeded counts; the answer's body is not read.
                result.fold({ Either.Right(Unit) }, { Either.Left(it) })
            }.mapLeft { logger.warn("Could not revoke the refresh token: ${it.message}") }
        }
    }

    private fun toTokens(response: AccessTokenResponse, currentRefreshToken: RefreshToken?): Either<Throwable, Tokens> = Either.catch {
        val tokens = response.tokens
        val idToken = tokens.toOIDCTokens().idTokenString ?: throw IllegalStateException("The sign-in service sent no id token")
        // A refresh answer may leave out the refresh token, in which case currentRefreshToken is
        // kept. On login that is null, so a missing token fails.
        Tokens(
            accessToken = AccessToken(tokens.accessToken.value),
            refreshToken = tokens.refreshToken?.let { RefreshToken(it.value) } ?: currentRefreshToken
                ?: throw IllegalStateException("The sign-in service sent no refresh token"),
            idToken = IdToken(idToken)
        )
    }

    /** The service's key that signed [idToken], from its published key set. */
    private fun signingKey(idToken: IdToken): Either<Throwable, PublicKey> = oidc.providerMetadata().flatMap { provider ->
        Either.catch {
            // The header names the signing key. If it names none, the first RSA key of the set is
            // taken.
            val keyId = SignedJWT.parse(idToken.value).header.keyID
            // The key set is fetched on every call and not cached, so a key the service has just
            // added is found.
            val keys = JWKSet.load(provider.jwkSetURI.toURL(), TIMEOUT_MS, TIMEOUT_MS, 0).keys.filterIsInstance<RSAKey>()
            val key = keys.firstOrNull { keyId == null || it.keyID == keyId } ?: throw SecurityException("The sign-in service publishes no key $keyId")
            key.toRSAPublicKey()
        }
    }
}
