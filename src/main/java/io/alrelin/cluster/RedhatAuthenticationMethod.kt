/*
 * Enumerates the two SASL mechanisms offered for this authentication: OAUTHBEARER and PLAIN.
 */
package io.alrelin.cluster

enum class RedhatAuthenticationMethod {
    SASL_OAUTHBEARER,
    SASL_PLAIN
}
