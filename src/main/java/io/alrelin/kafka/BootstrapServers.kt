package io.alrelin.kafka

import org.apache.kafka.common.utils.Utils

/**
 * Reads lists of "host:port" addresses, comma-separated, as set for bootstrap.servers (or a
 * Zookeeper connection, which may end with a chroot path).
 */
object BootstrapServers {
    // A Zookeeper chroot: a path after the port of the last address
    private val chroot = Regex("(:[0-9]+)/[^,]*$")

    /**
     * Empty entries are dropped: " a:1,,b:2 " gives "a:1" and "b:2".
     */
    private fun addresses(servers: String): List<String> =
        servers.split(',').map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * A port outside 1..65535 counts as unreadable.
     */
    private fun port(address: String): Int? = Utils.getPort(address)?.takeIf { it in 1..65535 }

    /**
     * The host of the first address, or null when it cannot be read.
     */
    fun firstHostname(servers: String): String? =
        addresses(servers).firstOrNull()?.let { Utils.getHost(it) }?.takeIf { it.isNotEmpty() }

    /**
     * The first address as "host:port" (IPv6 hosts in brackets), or null when it cannot be read.
     */
    fun firstHostnamePort(servers: String): String? {
        val first = addresses(servers).firstOrNull() ?: return null
        val host = Utils.getHost(first)?.takeIf { it.isNotEmpty() } ?: return null
        val port = port(first) ?: return null
        // formatAddress brackets an IPv6 host: "::1" and 9092 give "[::1]:9092".
        return Utils.formatAddress(host, port)
    }

    fun isValid(servers: String): Boolean {
        // Only a path after the last address's port is removed, and the port is kept:
        // "zk1:2181,zk2:2181/kafka" becomes "zk1:2181,zk2:2181".
        val all = addresses(servers.trim().replace(chroot, "$1"))
        // One unreadable address makes the whole list invalid; a blank list is invalid too.
        return all.isNotEmpty() && all.all { !Utils.getHost(it).isNullOrEmpty() && port(it) != null }
    }
}
