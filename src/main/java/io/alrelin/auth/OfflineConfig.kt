/*
 * An immutable email with two optional codes; the email defaults to empty.
 */
package io.alrelin.auth

data class OfflineConfig(
        val email: String = "",
        val desktopCode: String? = null,
        val portalCode: String? = null
)
