// Stand-in for the vendor's offline licence check (the key that proves a portal code genuine); this machine has no such key, so it refuses every code.
@file:Suppress("UNUSED_PARAMETER")

package io.alrelin.auth.offline

import arrow.core.Either
import com.nimbusds.jwt.JWTClaimsSet

/** Thrown for every offline licence code: none can be checked here. */
class OfflineLicenceRefusedException(message: String) : Exception(message)

/**
 * Checks that the signed licence [jws] of an offline code was issued by the vendor and gives its
 * claims. With no vendor key on this machine, no code can be proved genuine: every code is refused.
 */
object OfflineLicenceVerifier {
    fun verify(jws: String): Either<Throwable, JWTClaimsSet> =
        Either.Left(OfflineLicenceRefusedException("Offline licence codes cannot be checked on this machine: the code is refused."))
}
