package io.alrelin.utils

import arrow.core.Either
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts short texts with a key derived from a secret string, as Base64 text.
 *
 * Encryption is deterministic: the same text and secret always give the same result (callers
 * compare encrypted values). The nonce is derived from the text itself (HMAC of the text), so
 * two different texts never share one; AES-GCM authenticates the result, so a wrong secret or an
 * altered value fails to decrypt.
 */
object CryptoUtils {
    private const val NONCE_BYTES = 12
    private const val TAG_BITS = 128

    fun encrypt(text: String, secret: String): String {
        val (key, macKey) = keys(secret)
        val plain = text.toByteArray(Charsets.UTF_8)
        // The first 12 of the HMAC's 32 bytes become the nonce; equal texts give equal nonces, so
        // equal results.
        val nonce = Mac.getInstance("HmacSHA256").apply { init(macKey) }.doFinal(plain).copyOf(NONCE_BYTES)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, nonce))
        }
        // Layout: the 12-byte nonce, then the ciphertext with the 16-byte GCM tag appended;
        // decrypt splits it the same way.
        return Base64.getEncoder().encodeToString(nonce + cipher.doFinal(plain))
    }

    fun decrypt(encrypted: String, secret: String): Either<Throwable, String> = Either.catch {
        val (key, _) = keys(secret)
        val bytes = Base64.getDecoder().decode(encrypted)
        // There must be bytes after the nonce; shorter input fails here and comes back as Left.
        require(bytes.size > NONCE_BYTES) { "Not an encrypted value" }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, bytes, 0, NONCE_BYTES))
        }
        // A wrong secret or an altered byte fails the tag check, and that is returned as Left.
        String(cipher.doFinal(bytes, NONCE_BYTES, bytes.size - NONCE_BYTES), Charsets.UTF_8)
    }

    // SHA-512 of the secret: the first half keys AES-256, the second half the HMAC.
    private fun keys(secret: String): Pair<SecretKeySpec, SecretKeySpec> {
        val digest = MessageDigest.getInstance("SHA-512").digest(secret.toByteArray(Charsets.UTF_8))
        return SecretKeySpec(digest.copyOfRange(0, 32), "AES") to SecretKeySpec(digest.copyOfRange(32, 64), "HmacSHA256")
    }
}
