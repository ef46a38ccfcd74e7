package io.alrelin.utils

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

object NetworkUtils {
    private const val CONNECT_TIMEOUT_MILLIS = 3000

    /**
     * Whether a TCP connection to [hostnamePort] ("host:port", "[ipv6]:port") opens within a few
     * seconds. An address without a valid port gives false.
     */
    fun canTcpConnect(hostnamePort: String): Boolean {
        // The last colon separates the port, so "[::1]:9092" gives host "::1" and port 9092.
        val separator = hostnamePort.lastIndexOf(':')
        // No colon, or an empty host, gives false.
        if (separator <= 0) return false
        val host = hostnamePort.substring(0, separator).removeSurrounding("[", "]")
        val port = hostnamePort.substring(separator + 1).toIntOrNull()?.takeIf { it in 1..65535 } ?: return false
        return try {
            Socket().use { it.connect(InetSocketAddress(host, port), CONNECT_TIMEOUT_MILLIS) }
            true
        } catch (e: IOException) {
            false
        }
    }
}
