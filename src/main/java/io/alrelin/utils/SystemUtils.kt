package io.alrelin.utils

import io.alrelin.Constants
import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.Links
import io.alrelin.analytics.tracking.ObjectAction
import io.alrelin.app.Alrelin
import java.net.URI
import java.util.concurrent.FutureTask
import javafx.application.Platform
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import org.slf4j.LoggerFactory
import tornadofx.FX

/**
 * Opens links outside the program (tracking each one) and reads or writes the system clipboard.
 */
object SystemUtils {
    private val logger = LoggerFactory.getLogger(SystemUtils::class.java)

    /**
     * Opens [uri] in the user's browser and tracks it as opened under [analytics]. The URL goes
     * with the event unless [hideUrl] is set (for URLs carrying tokens or whole topologies).
     */
    fun openURI(uri: URI, analytics: AnalyticsObject, hideUrl: Boolean = false) {
        // Tracking runs before the browser opens, so the event is recorded even when opening
        // fails.
        Alrelin.tracker.action(analytics.opened(), if (hideUrl) emptyMap() else mapOf("url" to uri.toString()))
        browse(uri)
    }

    /** Opens [uri] in the user's browser and tracks [action] with [props]. */
    fun openURI(uri: URI, action: ObjectAction, props: Map<String, Any?> = emptyMap()) {
        Alrelin.tracker.action(action, props)
        browse(uri)
    }

    /** Opens the documentation, at [path] (e.g. "/kafka-cluster-connection/...") when given. */
    fun openDocumentation(path: String = "") =
        openURI(URI.create(Constants.DOCUMENTATION.trimEnd('/') + path), Links.Alrelin.Documentation)

    fun openChangelog() = openURI(Constants.ALRELIN_CHANGELOG_URI, Links.Alrelin.Changelog)

    fun openTwitter() = openURI(Constants.ALRELIN_TWITTER_URI, Links.Twitter)

    fun openMyAccount() = openURI(Constants.ALRELIN_ACCOUNT_MANAGEMENT_URI, Links.Alrelin.Account)

    /** Opens Kafkademy; [origin] tells where it was opened from. */
    fun openKafkademy(origin: AnalyticsObject) =
        openURI(Constants.ALRELIN_KAFKADEMY_URI, Links.Alrelin.Kafkademy.opened(), mapOf("origin" to origin.name()))

    /** Opens the get-started platform; [origin] tells where it was opened from. */
    fun openGetStartedPlatform(origin: AnalyticsObject) =
        openURI(Constants.ALRELIN_GET_STARTED_PLATFORM_URI, Links.Alrelin.GetStartedPlatform.opened(), mapOf("origin" to origin.name()))

    /** The text held by the system clipboard, or null when it holds none. */
    fun clipboard(): String? = onJavaFXThread {
        // Read on the JavaFX thread, because the JavaFX clipboard may only be used there.
        Clipboard.getSystemClipboard().let { if (it.hasString()) it.string else null }
    }

    /**
     * Puts [text] into the system clipboard, on the JavaFX thread (waiting for it when called
     * from another thread). Returns whether the clipboard took it; null text copies nothing.
     */
    fun copyToClipboardOnJavaFXThread(text: String?): Boolean {
        // Null returns false at once, without going to the JavaFX thread.
        if (text == null) return false
        return onJavaFXThread {
            Clipboard.getSystemClipboard().setContent(ClipboardContent().apply { putString(text) })
        }
    }

    // The JavaFX application's host services when the program runs, the OS opener otherwise.
    private fun browse(uri: URI) {
        try {
            // Any exception here, for example when there is no running application, falls back to
            // the OS opener.
            FX.application.hostServices.showDocument(uri.toString())
        } catch (e: Exception) {
            logger.debug("Host services could not open $uri, trying the system opener", e)
            BrowserOpener.openBrowserNative(uri.toString())
        }
    }

    /**
     * Off the FX thread, the caller blocks in get() until runLater has run f; an exception from f
     * arrives wrapped in an ExecutionException.
     */
    private fun <A> onJavaFXThread(f: () -> A): A =
        if (Platform.isFxApplicationThread()) f()
        else FutureTask(f).also { Platform.runLater(it) }.get()
}
