package io.alrelin.auth.offline

import arrow.core.Either
import arrow.core.flatMap
import io.alrelin.auth.user.AlrelinUser
import io.alrelin.auth.user.IdentityOrigin
import io.alrelin.common.locale.Locales
import io.alrelin.utils.CryptoUtils
import io.jsonwebtoken.ExpiredJwtException
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Date
import net.minidev.json.JSONObject

/**
 * Offline login, for computers that cannot reach the sign-in service. The user generates a
 * desktop code (who and where they are) and sends it to their Alrelin manager, who answers with a
 * portal code: the signed licence (a JWS), encrypted for the user's email. The licence must be
 * proved genuine by [OfflineLicenceVerifier], name the same email and not be expired.
 */
class OfflineAuthClient {

    /** The desktop code for [email], generated at [now]: what the manager needs to issue a licence. */
    fun generateOfflineAlrelinCode(email: String, now: LocalDateTime): Either<Throwable, String> = Either.catch {
        require(email.isNotBlank()) { "An email is needed to generate a code" }
        val request = JSONObject(
            mapOf(
                "email" to email.trim(),
                "generated_at" to now.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME),
                "computer_user" to System.getProperty("user.name"),
                "os" to System.getProperty("os.name")
            )
        )
        // The code is the UTF-8 JSON in URL-safe Base64, without "=" padding.
        Base64.getUrlEncoder().withoutPadding().encodeToString(request.toJSONString().toByteArray(Charsets.UTF_8))
    }

    /** The user of the portal code [portalCode] given to [email], once its licence is checked. */
    fun decodeTokenToUser(portalCode: String, email: String): Either<Throwable, AlrelinUser> =
        CryptoUtils.decrypt(portalCode.trim(), secretOf(email))
            .flatMap { jws -> OfflineLicenceVerifier.verify(jws).map { claims -> jws to claims } }
            .flatMap { (jws, claims) ->
                Either.catch {
                    val licensedEmail = claims.getStringClaim(AlrelinUser.EMAIL_CLAIM)
                    // Case is ignored, matching secretOf, which lowers the email's case.
                    require(licensedEmail != null && licensedEmail.equals(email.trim(), ignoreCase = true)) { "This code was issued for another email" }
                    val expiry = claims.expirationTime ?: throw IllegalArgumentException("This code has no expiry")
                    val now = Date()
                    // This uses ExpiredJwtException, as AuthClient.verifyJwts does, so an expired
                    // code can be told apart. An expiry equal to now counts as expired.
                    if (!expiry.after(now)) throw ExpiredJwtException(null, null, "JWT expired at ${expiry.toInstant()}. Current time: ${now.toInstant()}")
                    AlrelinUser.fromClaims(IdentityOrigin.OfflineIdentityOrigin(jws), claims)
                }
            }

    /** The portal code form of the (already checked) licence [jws] of [email], to store it. */
    fun encodeJwsToToken(jws: String, email: String): Either<Throwable, String> = Either.catch {
        CryptoUtils.encrypt(jws, secretOf(email))
    }

    private fun secretOf(email: String) = email.trim().lowercase(Locales.forDisplay)
}
