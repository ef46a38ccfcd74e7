package io.alrelin.monitoring.service.local

import io.alrelin.monitoring.metrics.MetricView
import io.alrelin.om
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.time.Duration
import java.time.Instant

/**
 * The samples of one cluster's metrics kept on disk for [ttl]: a file in [LocalDatabases.basePath]
 * holding one JSON line per sample ({"t": epoch millis, "view": {...}}). Older samples are dropped
 * each time one is recorded.
 */
internal class MetricsDatabase private constructor(private val file: Path, private val ttl: Duration) {
    /**
     * Pairs of (epoch millis, JSON line). prune only looks at the front, so it drops old samples
     * only while they are recorded in time order.
     */
    private val lines = ArrayDeque<Pair<Long, String>>()

    @Synchronized
    fun record(at: Instant, view: MetricView) {
        val time = at.toEpochMilli()
        lines.addLast(time to om.writeValueAsString(mapOf("t" to time, "view" to toJson(view))))
        prune(time)
        write()
    }

    private fun prune(now: Long) {
        // E.g. now = 2,000,000 ms with a 30 minute ttl (1,800,000 ms) drops every sample before
        // 200,000 ms. One exactly at the cutoff is kept.
        val oldest = now - ttl.toMillis()
        while (lines.isNotEmpty() && lines.first().first < oldest) lines.removeFirst()
    }

    private fun write() {
        // Written beside the file then moved over it, so a crash never leaves half a file.
        val temporary = file.resolveSibling(file.fileName.toString() + ".tmp")
        // The whole file is rewritten on each record, so each write costs as much as the samples
        // kept.
        Files.write(temporary, lines.map { it.second }, StandardCharsets.UTF_8)
        Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
    }

    private fun load() {
        if (!Files.isRegularFile(file)) return
        Files.readAllLines(file, StandardCharsets.UTF_8).forEach { line ->
            // A line that can't be read (cut by a crash, older format) is dropped.
            val time = try {
                // Only the time is parsed. The line itself is kept as read and written back
                // unchanged.
                om.readTree(line)?.get("t")?.takeIf { it.isNumber }?.asLong()
            } catch (e: IOException) {
                null
            }
            if (time != null) lines.addLast(time to line)
        }
        // Samples that aged out while the program was not running are dropped on opening, before
        // the next write.
        prune(System.currentTimeMillis())
    }

    private fun toJson(view: MetricView): Map<String, Any> = mapOf(
        "startTime" to view.startTimes,
        "inputArguments" to view.inputArgumentsByBroker,
        "version" to view.versionByBroker,
        "urp" to view.urpByBroker,
        "brokerBytesIn" to view.bytesInByBroker,
        "brokerBytesOut" to view.bytesOutByBroker,
        "topicBytesIn" to view.bytesInByTopic,
        "topicBytesOut" to view.bytesOutByTopic,
        "topicMessagesIn" to view.messagesInByTopic,
    )

    companion object {
        /**
         * Opens (creating the folder if needed) the database called [name], keeping what it holds
         * from the last [ttl].
         */
        fun open(name: String, ttl: Duration): MetricsDatabase {
            Files.createDirectories(LocalDatabases.basePath)
            // Every character other than a letter, digit, dot, underscore or hyphen becomes "_".
            // "a/b" and "a:b" therefore open the same file.
            val safeName = name.replace(Regex("[^A-Za-z0-9._-]"), "_")
            return MetricsDatabase(LocalDatabases.basePath.resolve("$safeName.metrics"), ttl).apply { load() }
        }
    }
}
