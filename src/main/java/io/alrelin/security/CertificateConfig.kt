package io.alrelin.security

/**
 * How server certificates are checked. [allowNonTrusted]: certificates that no trusted authority
 * signed are accepted without checks.
 */
data class CertificateConfig(val allowNonTrusted: Boolean = false)
