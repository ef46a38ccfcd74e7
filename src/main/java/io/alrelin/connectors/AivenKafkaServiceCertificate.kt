/*
 * Parses one X.509 certificate from the string's UTF-8 bytes and wraps it in an anonymous subclass
 * of the abstract holder. Malformed text throws CertificateException.
 */
package io.alrelin.connectors

import java.io.ByteArrayInputStream
import java.security.cert.Certificate
import java.security.cert.CertificateFactory

abstract class AivenKafkaServiceCertificate(val value: Certificate) {
    companion object {
        fun fromString(certificate: String): AivenKafkaServiceCertificate {
            val cert = CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(certificate.toByteArray()))
            return object : AivenKafkaServiceCertificate(cert) {}
        }
    }
}
