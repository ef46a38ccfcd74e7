package io.alrelin.models

import org.apache.kafka.common.utils.Utils

private val localHosts = setOf("localhost", "127.0.0.1", "::1", "0:0:0:0:0:0:0:1", "host.docker.internal")

/**
 * True when every address of this comma-separated "host:port" list points at this machine
 * (localhost or a loopback address). An empty list is not local.
 */
fun String.isLocalAddress(): Boolean {
    // Blank entries from stray commas are dropped, so "a:1,,b:2" gives two hosts.
    val hosts = split(',').map { it.trim() }.filter { it.isNotEmpty() }
        .map { (Utils.getHost(it) ?: it.substringBeforeLast(':')).lowercase() }
    // Any 127.x.y.z address counts, as the whole block is loopback.
    return hosts.isNotEmpty() && hosts.all { it in localHosts || it.startsWith("127.") }
}
