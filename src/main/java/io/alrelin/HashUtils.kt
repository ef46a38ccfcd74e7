/*
 * Hashes a string's UTF-8 bytes with one shared SHA-256 digest into lowercase hex; null gives
 * null.
 */
package io.alrelin

import java.security.MessageDigest

object HashUtils {

  private val digest = MessageDigest.getInstance("SHA-256")

  val digestInstance get() = digest

  fun hash256(s: String?): String? =
    s?.toByteArray()?.let(digest::digest)
      ?.joinToString("", transform = HexByteFunction)
}
