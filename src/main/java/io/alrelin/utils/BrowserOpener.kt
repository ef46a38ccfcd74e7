package io.alrelin.utils

import java.io.IOException
import org.slf4j.LoggerFactory

/** Opens URLs, files and folders with the operating system's own opener. */
object BrowserOpener {
    private val logger = LoggerFactory.getLogger(BrowserOpener::class.java)

    /**
     * Hands [target] (a URL or a path) to `open` on macOS, the URL handler on Windows and
     * `xdg-open` elsewhere. Returns whether the opener could be started.
     */
    fun openBrowserNative(target: String): Boolean {
        val command = when {
            OS.isWindows() -> listOf("rundll32", "url.dll,FileProtocolHandler", target)
            OS.isMac() -> listOf("open", target)
            else -> listOf("xdg-open", target)
        }
        return try {
            // This only checks that the process started; the opener may still fail to show the
            // target.
            ProcessBuilder(command).start()
            true
        } catch (e: IOException) {
            // An IOException is logged and reported as false.
            logger.warn("Could not open $target", e)
            false
        }
    }
}
