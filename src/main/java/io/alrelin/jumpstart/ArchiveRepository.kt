package io.alrelin.jumpstart

import io.alrelin.jumpstart.domain.ConfluentPlatformVersion
import io.alrelin.jumpstart.domain.KafkaVersion
import java.net.URI

/**
 * Where the archives of the managed cluster's components are downloaded from.
 *
 * The download host is read from the system property `alrelin.jumpstart.url` (default
 * http://127.0.0.1:8783). It serves each archive, a tar.gz, at `<host>/<name>/<version>/<name>-<version>.tar.gz`
 * and may serve its SHA-256 (hexadecimal, as its first word) at the same address plus `.sha256`.
 * Kafka's archive holds `bin/zookeeper-server-start.sh` and `bin/kafka-server-start.sh`
 * (their `.bat` forms in `bin/windows` on Windows); the platform's holds `bin/schema-registry-start`. Each takes a
 * properties file as its argument. The scripts may stand at the archive's top or in one folder.
 */
object ArchiveRepository {
    const val URL_PROPERTY = "alrelin.jumpstart.url"
    const val DEFAULT_URL = "http://127.0.0.1:8783"

    /** A component archive: its [name] on the download host and its [version]. */
    sealed class ComponentId(val name: String, val version: String) {
        /**
         * E.g. "kafka-3.2.3.tar.gz".
         */
        val archiveName: String get() = "$name-$version.tar.gz"

        override fun toString(): String = "$name $version"
    }

    /** Kafka's archive: the broker and ZooKeeper. */
    data class Kafka(val kafkaVersion: KafkaVersion) : ComponentId("kafka", kafkaVersion.entryName()) {
        /**
         * Keeps "kafka 3.2.3" rather than the data class's generated text. Equality still compares
         * the version.
         */
        override fun toString(): String = super.toString()
    }

    /** The platform's archive: the schema registry. */
    data class ConfluentPlatform(val platformVersion: ConfluentPlatformVersion) :
        ComponentId("confluent-platform", platformVersion.entryName()) {
        override fun toString(): String = super.toString()
    }

    /**
     * The trailing slash makes resolve append below the host's path instead of replacing its last
     * segment: a host of ".../mirror" gives ".../mirror/kafka/3.2.3/kafka-3.2.3.tar.gz". Extra
     * trailing slashes collapse to one.
     */
    fun baseUrl(): URI = URI.create(System.getProperty(URL_PROPERTY, DEFAULT_URL).trimEnd('/') + "/")

    fun archiveUrl(id: ComponentId): URI = baseUrl().resolve("${id.name}/${id.version}/${id.archiveName}")

    /**
     * Appended as text, so the digest sits next to the archive.
     */
    fun digestUrl(id: ComponentId): URI = URI.create(archiveUrl(id).toString() + ".sha256")
}
