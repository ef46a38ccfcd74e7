package io.alrelin.kafka.config

import java.util.Locale
import org.apache.kafka.clients.ClientDnsLookup
import org.apache.kafka.common.IsolationLevel

/**
 * The values the Kafka clients accept for the settings offered as choices.
 */
object CommonProperties {
    /**
     * toString gives the config spelling, for example use_all_dns_ips.
     */
    val CLIENT_DNS: List<String> = ClientDnsLookup.values().map { it.toString() }
    /**
     * Lowercased to the config spelling, for example read_committed.
     */
    val ISOLATION_LEVEL: List<String> = IsolationLevel.values().map { it.name.lowercase(Locale.ROOT) }
}
