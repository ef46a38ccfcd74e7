package io.alrelin.security

/**
 * The program's HTTP proxy. With [autoDetect] the system's proxy settings apply and the other
 * fields are not used; [nonProxyHosts] lists the hosts reached directly ("|"-separated).
 */
data class Proxy(
    val autoDetect: Boolean,
    val host: String,
    val port: Int,
    val user: String?,
    val password: String?,
    val nonProxyHosts: String?,
) {
    companion object {
        /**
         * Auto-detect is on, so the host, the port and the null fields are ignored until it is
         * turned off.
         */
        val default = Proxy(autoDetect = true, host = "localhost", port = 8080, user = null, password = null, nonProxyHosts = null)
    }
}
