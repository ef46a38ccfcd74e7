package io.alrelin.upgrade

import com.typesafe.config.Config
import com.typesafe.config.ConfigFactory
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
        /** The system property that points the update check at its service. */
        const val URL_PROPERTY = "alrelin.upgrade.url"
        const val DEFAULT_URL = "http://127.0.0.1:8781"

        /**
         * The endpoints under the service that [URL_PROPERTY] names (by default this machine): the
         * latest version, the list of all versions (one a line, oldest first), one changelog per
         * version and one download per OS.
         */
        fun fromSystemProperties(): AlrelinUpgradeDialogConfig {
            val base = (System.getProperty(URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_URL).trimEnd('/')
            return fromProperties(
                ConfigFactory.parseMap(
                    mapOf(
                        "url-latest-version" to "$base/latest-version",
                        "url-all-versions" to "$base/versions",
                        "url-template-changelog" to "$base/changelog/{VERSION}",
                        "url-download-macos" to "$base/download/macos",
                        "url-download-windows" to "$base/download/windows",
                        "url-download-linux" to "$base/download/linux"
                    )
                )
            )
        }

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
