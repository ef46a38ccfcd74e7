package io.alrelin.jumpstart.domain

import io.alrelin.interop.asScala
import io.alrelin.interop.toOption

/**
 * The Kafka releases a managed (local) cluster can run, oldest first. The entry name is the
 * release number, as stored in the cluster configuration.
 */
enum class KafkaVersion(private val entryName: String) {
    /**
     * Keep oldest first: lastMinorVersions takes the last entry of each minor group as its newest,
     * and groupBy keeps first-seen order.
     */
    V2_8_1("2.8.1"),
    V2_8_2("2.8.2"),
    V3_0_1("3.0.1"),
    V3_0_2("3.0.2"),
    V3_1_1("3.1.1"),
    V3_1_2("3.1.2"),
    V3_2_1("3.2.1"),
    V3_2_3("3.2.3");

    fun entryName(): String = entryName

    /** "3.2" for 3.2.3 */
    val minorVersion: String get() = entryName.substringBeforeLast('.')

    override fun toString(): String = entryName

    companion object {
        /**
         * Matches the release number, e.g. "3.2.3", not the constant name.
         */
        @JvmStatic
        fun withNameOption(name: String): scala.Option<KafkaVersion> =
            values().firstOrNull { it.entryName == name }.toOption()

        /** The newest patch release of each minor version, oldest minor first. */
        @JvmStatic
        fun lastMinorVersions(): scala.collection.immutable.List<KafkaVersion> =
            values().groupBy { it.minorVersion }.values.map { it.last() }.asScala()
    }
}
