package io.alrelin.upgrade

import com.typesafe.config.Config
import io.alrelin.utils.OS
import java.net.URI

/**
 * Upgrade endpoints read from config; the changelog entry stays a plain String because it is a
 * template, not a finished URI.
 */
data class AlrelinUpgradeDialogConfig(
    val urlLatestVersion: URI,
    val urlAllVersions: URI,
    val urlTemplateChangelog: String,
    val urlDownloadMacOs: URI,
    val urlDownloadWindows: URI,
    val urlDownloadLinux: URI
) {
    companion object {
        /**
         * This method forces all the URL to exist. Be careful when updating the config, otherwise it will crash.
         */
        fun fromProperties(config: Config): AlrelinUpgradeDialogConfig {
            // Config.getString throws when a key is missing and URI() throws on malformed text, so
            // any bad entry fails here at load time.
            return AlrelinUpgradeDialogConfig(
                URI(config.getString("url-latest-version")),
                URI(config.getString("url-all-versions")),
                config.getString("url-template-changelog"),
                URI(config.getString("url-download-macos")),
                URI(config.getString("url-download-windows")),
                URI(config.getString("url-download-linux"))
            )
        }
    }

    /**
     * Evaluated once at construction; Mac is checked before Windows and every other OS falls back
     * to the Linux URL.
     */
    val downloadLatestUrlForCurrentOS = when {
        OS.isMac() -> urlDownloadMacOs
        OS.isWindows() -> urlDownloadWindows
        else -> urlDownloadLinux
    }
}
