/*
 * Runs the verification-email request on the IO dispatcher, passing the ID token from the given
 * tokens to the blocking client.
 */
package io.alrelin.http

import arrow.core.Either
import io.alrelin.auth.AuthConfiguration
import io.alrelin.auth.flow.Tokens
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

class PlatformApi(val authConfig: AuthConfiguration) {

    internal val servicePlatformApi = PlatformApiClient(authConfig)

    private val logger = LoggerFactory.getLogger(this::class.java)

    suspend fun requestNewVerificationEmail(tokens: Tokens?): Either<Throwable, Unit> {
        logger.debug("verification email not received: try request a new one...")
        return withContext(Dispatchers.IO) {
             // Null tokens skip the request entirely and still yield Right(Unit).
             tokens?.let {
                 servicePlatformApi.requestNewVerificationEmail(it.idToken.value)
             } ?: Either.Right(Unit)
         }
    }


}
