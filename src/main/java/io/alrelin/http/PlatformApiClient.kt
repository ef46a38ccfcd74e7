/*
 * Sends an authenticated GET to the account platform's send-verification-email endpoint, builds
 * the base URL from a system property, logs status and payload, and turns non-fatal exceptions
 * into Left.
 */
package io.alrelin.http

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import com.github.kittinunf.fuel.json.responseJson
import io.alrelin.auth.AuthConfiguration
import org.slf4j.LoggerFactory
import com.github.kittinunf.fuel.httpGet

class PlatformApiClient(val config : AuthConfiguration) {

    private val logger = LoggerFactory.getLogger(this::class.java)

    fun requestNewVerificationEmail(idToken: String): Either<Throwable, Unit> {
        return try {
            val request = "${System.getProperty(URL_PROPERTY)?.takeIf { it.isNotBlank() }?.trimEnd('/') ?: DEFAULT_URL}/c/v2/users/send-verification-email-from-connected-user"
                .httpGet()
                .header("Authorization", "Bearer $idToken")

            val (_, resp, response) = request.responseJson()
            logger.info("response code : ${resp.statusCode} from the send verification email endpoint. payload : ${response.fold({ it.obj().toString(2) }, { it.exception.message })}")
            // Any HTTP status, including errors, yields Right; the status is only logged.
            Unit.right()
        } catch (t : Throwable) {
            // Fatal throwables are rethrown by nonFatalOrThrow instead of returned.
            t.nonFatalOrThrow().left()
        }
    }

    companion object {
        /** The system property that points the program at the account platform; by default this machine. */
        const val URL_PROPERTY = "alrelin.platform.url"
        const val DEFAULT_URL = "http://127.0.0.1:8786"
    }
}
