/*
 * Turns PEM text into an RSA private key. Lines starting with "-----" are dropped, as are blank
 * lines. The remaining lines are trimmed and joined, then Base64-decoded into PKCS#8 bytes.
 */
package io.alrelin.connectors

import java.security.KeyFactory
import java.security.PrivateKey
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64

/**
 * The client private key of an Aiven service, read from its PEM (PKCS#8) text.
 */
abstract class AivenKafkaClientPrivateKey(val value: PrivateKey) {
    companion object {
        fun fromString(privateKey: String): AivenKafkaClientPrivateKey {
            val base64 = privateKey
                .lineSequence()
                .map { it.trim() }
                .filter { it.isNotEmpty() && !it.startsWith("-----") }
                .joinToString("")
            // Invalid Base64 or bytes that are not an RSA PKCS#8 key throw here. Nothing is
            // caught.
            val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)))
            return object : AivenKafkaClientPrivateKey(key) {}
        }
    }
}
