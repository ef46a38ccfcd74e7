package io.alrelin.connect

import io.alrelin.testing.LocalKafka
import org.apache.kafka.connect.cli.ConnectDistributed
import org.apache.kafka.connect.runtime.Connect
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * A Kafka Connect worker (distributed herder, as a Connect cluster of one) in this JVM, on the
 * shared local broker, its REST API on a loopback port chosen by the system. Started once for the
 * tests of one run; stopped when the JVM ends.
 */
object LocalConnect {
    private val connect: Connect
    val url: String
    val offsetsTopic: String

    init {
        // A random suffix keeps this worker's group and its three storage topics apart from those
        // of earlier runs on the same broker, whose configurations and offsets would otherwise be
        // read back.
        val id = "alrelin-test-connect-" + UUID.randomUUID().toString().take(8)
        offsetsTopic = "$id-offsets"
        // Replication factors and partition counts of 1 fit the single local broker; port 0 in
        // listeners lets the system pick the REST port.
        connect = ConnectDistributed().startConnect(mapOf(
            "bootstrap.servers" to LocalKafka.bootstrapServers,
            "group.id" to id,
            "config.storage.topic" to "$id-configs",
            "offset.storage.topic" to offsetsTopic,
            "status.storage.topic" to "$id-status",
            "config.storage.replication.factor" to "1",
            "offset.storage.replication.factor" to "1",
            "offset.storage.partitions" to "1",
            "status.storage.replication.factor" to "1",
            "status.storage.partitions" to "1",
            "key.converter" to "org.apache.kafka.connect.storage.StringConverter",
            "value.converter" to "org.apache.kafka.connect.storage.StringConverter",
            "offset.flush.interval.ms" to "500",
            "listeners" to "http://127.0.0.1:0",
        ))
        // The trailing slash is dropped so paths can be appended as "$url/connectors".
        url = connect.restUrl().toString().trimEnd('/')
        // Registered before the wait below, so the worker is stopped even when that wait fails.
        Runtime.getRuntime().addShutdownHook(Thread { connect.stop() })
        // The worker answers once it has joined its group and read its configuration topic.
        val deadline = System.currentTimeMillis() + 60_000
        // Connection errors count as not ready; polled every 200 ms until status 200 or the 60
        // second deadline.
        while (runCatching { (URL("$url/connectors").openConnection() as HttpURLConnection).responseCode }.getOrNull() != 200) {
            check(System.currentTimeMillis() < deadline) { "Kafka Connect worker at $url did not answer" }
            Thread.sleep(200)
        }
    }
}
