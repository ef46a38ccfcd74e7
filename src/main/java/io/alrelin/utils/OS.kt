package io.alrelin.utils

import java.util.Locale

/** The operating system the program runs on. */
object OS {
    /**
     * Lowercasing with the root locale keeps these matches independent of the user's locale.
     */
    private val name = System.getProperty("os.name").orEmpty().lowercase(Locale.ROOT)

    fun isMac(): Boolean = name.startsWith("mac") || name.contains("darwin")

    fun isWindows(): Boolean = name.startsWith("windows")
}
