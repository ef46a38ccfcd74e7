/*
 * Tells whether a security protocol name is exactly SASL_PLAINTEXT, SASL_SSL or SSL, and null
 * gives false.
 */
package io.alrelin.models

val isSecured: (String?) -> Boolean = {
    listOf("SASL_PLAINTEXT", "SASL_SSL", "SSL").contains(it.orEmpty())
}
