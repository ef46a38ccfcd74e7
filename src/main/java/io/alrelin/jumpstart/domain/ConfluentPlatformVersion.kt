package io.alrelin.jumpstart.domain

import io.alrelin.interop.toOption

/**
 * The platform releases whose schema registry a managed (local) cluster can run, oldest first.
 * The entry name is the release number, as stored in the cluster configuration.
 */
enum class ConfluentPlatformVersion(private val entryName: String) {
    V7_0_1("7.0.1"),
    V7_1_1("7.1.1"),
    V7_2_1("7.2.1");

    fun entryName(): String = entryName

    /**
     * The release number, not the constant name.
     */
    override fun toString(): String = entryName

    companion object {
        /**
         * Matches the release number: "7.2.1" finds V7_2_1, but "V7_2_1" finds nothing.
         */
        @JvmStatic
        fun withNameOption(name: String): scala.Option<ConfluentPlatformVersion> =
            values().firstOrNull { it.entryName == name }.toOption()
    }
}
