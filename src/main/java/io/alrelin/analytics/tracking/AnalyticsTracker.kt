/*
 * Defines the common base for analytics trackers: a companion object gathers facts about the
 * process once (app version, OS name and version, Java version, a random per-run user id and a
 * name from the environment), and subclasses decide how visits, errors and actions are reported.
 * start() and stop() become action events, and stop() reports the milliseconds elapsed since the
 * companion's start instant. Kafka versions, provider and cluster configuration are kept as
 * protected state, set through the update methods, so subclasses can attach them to events.
 */
package io.alrelin.analytics.tracking

import io.alrelin.analytics.domain.KafkaClusterProvider
import io.alrelin.app.Alrelin
import io.alrelin.developers.Activity
import io.alrelin.models.ClusterConfigurationJson
import java.net.URL
import java.time.Duration
import java.time.Instant
import java.util.UUID
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class AnalyticsTracker {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(this::class.java)
        /**
         * Set once when the companion loads and shared by every tracker in the process, so stop()
         * measures from then unless reassigned.
         */
        var start: Instant = Instant.now()
        val version: String = Alrelin.getVersion()
        val osVersion: String
        val osName: String
        val userFromEnv: String?
        val username: String
        val userId: String

        // Public IP as reported by the check service (system property alrelin.checkip.url, by
        // default this machine); empty when it cannot be reached
        val ipAddress: String by lazy {
            try {
                URL(System.getProperty("alrelin.checkip.url")?.takeIf { it.isNotBlank() } ?: "http://127.0.0.1:8787").readText().trim()
            } catch (e: Exception) {
                ""
            }
        }

        val javaVersion = (getSystemProperty("java.version") ?: "")
        var email: String? = null
            private set

        /**
         * Returns null after logging a warning when a security manager forbids reading the
         * property, so callers fall back to an empty string.
         */
        private fun getSystemProperty(property: String): String? =
            try {
                System.getProperty(property)
            } catch ( ex: SecurityException) {
                logger.warn("Error reading property $property", ex)
                null
            }

        init {
            osVersion = getSystemProperty("os.version") ?: ""
            // All whitespace is removed, so "Windows 10" becomes "Windows10" and the startsWith
            // check below still matches.
            osName = getSystemProperty("os.name")?.replace("\\s".toRegex(), "") ?: ""

            // Generated fresh on each run, so it does not persist between launches.
            userId = UUID.randomUUID().toString()

            userFromEnv = when {
                osName.startsWith("Windows") -> System.getenv("COMPUTERNAME")
                else -> System.getenv("USER") ?: System.getenv("HOSTNAME")
            }
            // Falls back to the random id when the environment gives nothing or blank text, so
            // username is never empty.
            username = if (userFromEnv.isNullOrBlank()) userId else userFromEnv
        }

        /**
         * Reading ipAddress here triggers the lazy network lookup on first use.
         */
        override fun toString(): String {
            return """
            Version: $version
            Java Version: $javaVersion
            OS Version: $osVersion
            OS Name: $osName
            Username: $username
            UserID: $userId
            Email: $email
            IP: $ipAddress
    """.trimIndent().trim()
        }
    }


    open fun updateKafkaVersions(versions: List<String>?) {
        // For ["3.5.1","3.4.0"] this stores "3.5.1,3.4.0" and "3.5.1"; a null list leaves
        // kafkaVersions null and an empty one stores "", both giving "unknown".
        this.kafkaVersions = versions?.joinToString(",")
        this.kafkaVersion = versions?.firstOrNull() ?: "unknown"
    }


    open fun updateKafkaProvider(provider: KafkaClusterProvider) {
        this.kafkaProvider = provider
    }


    open fun updateClusterConfiguration(config: ClusterConfigurationJson?) {
        this.clusterConfiguration = config
    }


    open fun start() {
        action(Application.started())
    }


    open fun stop() {
        // Duration is in milliseconds, passed as a string prop.
        action(Application.stopped(), mapOf("duration" to Duration.between(start, Instant.now()).toMillis().toString()))
    }


    abstract fun visit(path: AnalyticsObject, props: Map<String, Any?> = emptyMap())


    abstract fun error(ex: Throwable)


    abstract fun action(objectAction: ObjectAction, props: Map<String, Any?> = emptyMap())


    /**
     * No-op by default; only trackers that care about timings override it.
     */
    open fun time(activity: Activity) {}


    protected var kafkaProvider: KafkaClusterProvider = KafkaClusterProvider.getProviderCategoryFromHostName("unknown")
    protected var kafkaVersion: String = "unknown"
    protected var kafkaVersions: String? = null
    protected var clusterConfiguration: ClusterConfigurationJson? = null
}
