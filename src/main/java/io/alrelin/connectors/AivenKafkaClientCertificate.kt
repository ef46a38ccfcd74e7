/*
 * Parses a certificate string as X.509 and holds the resulting Certificate.
 */
package io.alrelin.connectors

import java.io.ByteArrayInputStream
import java.security.cert.Certificate
import java.security.cert.CertificateFactory

abstract class AivenKafkaClientCertificate(val value: Certificate) {
    companion object {
        fun fromString(certificate:String): AivenKafkaClientCertificate {
            val cert = CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(certificate.toByteArray()))
            // The class is abstract, so an anonymous subclass is created to hold the parsed
            // certificate.
            return object: AivenKafkaClientCertificate(cert){}
        }
    }
}
