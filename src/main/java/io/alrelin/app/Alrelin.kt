package io.alrelin.app

import io.alrelin.analytics.functional.AlrelinAnalytics
import io.alrelin.analytics.tracking.AnalyticsTracker
import io.alrelin.analytics.tracking.ConsoleTracker
import io.alrelin.analytics.tracking.MultiTrackerSafe
import io.alrelin.analytics.tracking.Tracking
import io.alrelin.browserlike.HistoryFX
import io.alrelin.controllers.NetworkOptionsController
import io.alrelin.plugins.AlrelinPluginsService
import io.alrelin.security.CertificateManager
import io.alrelin.styles.AlrelinStyles
import io.alrelin.upgrade.AlrelinUpgrade
import io.alrelin.views.MainView
import java.net.http.HttpClient
import java.nio.file.Path
import java.nio.file.Paths
import java.util.Properties
import javafx.beans.property.SimpleBooleanProperty
import javafx.stage.Stage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.harawata.appdirs.AppDirsFactory
import tornadofx.App
import tornadofx.find
import tornadofx.launch

/**
 * The program: its main window shows MainView, styled by AlrelinStyles.
 */
class Alrelin : App(MainView::class, AlrelinStyles::class) {

    /**
     * Opens the main window, then starts the update check (every three days, see AlrelinUpgrade)
     * in the background; a failed check is logged and the program goes on.
     */
    override fun start(stage: Stage) {
        super.start(stage)
        // The check runs on a Default-dispatcher thread so it never holds up the JavaFX thread.
        // The scope is not kept, so nothing cancels the loop.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                AlrelinUpgrade.startCheckLoop()
            } catch (e: Exception) {
                // After this, the coroutine ends, so no further update check runs for the rest of
                // this run.
                AlrelinUpgrade.logger.warn("The update check stopped: $e")
            }
        }
    }

    /**
     * These are set up in the order written, on first use of the companion. Several read earlier
     * ones (auth before platformApi and support; the certificate manager before the HTTP client),
     * so keep the order.
     */
    companion object {
        /**
         * A missing resource or a missing "version" key gives "0.0.0".
         */
        @JvmField
        val version: String = Properties().also { props ->
            Alrelin::class.java.getResourceAsStream("/alrelin-version.properties")?.use { props.load(it) }
        }.getProperty("version", "0.0.0")

        fun getVersion(): String = version

        val ui = AlrelinUI

        val history = HistoryFX()

        val debugEnabled = SimpleBooleanProperty(false)

        /** Loads the Kafka client plugins (extra jars) of each cluster. */
        val pluginsService: AlrelinPluginsService = AlrelinPluginsService.new()

        /** Per-user folder of the certificate files of the clusters, and of the certificates the user trusts. */
        val certificateBasePath: Path = Paths.get(AppDirsFactory.getInstance().getUserConfigDir("alrelin", "certificates", "alrelin"))

        /**
         * The certificates the user trusts; null when they can't be loaded. Made before the HTTP
         * client below, which takes the JVM's SSL context this sets up. Certificates no one trusts
         * are let through as the network options say.
         */
        val certificateManager: CertificateManager? = CertificateManager.load(certificateBasePath) {
            // This is passed as a function, so the option is read whenever the manager calls it,
            // not once when this object is set up.
            find<NetworkOptionsController>().networkOptions.certificateConfig.value.allowNonTrusted.value
        }

        /** The log file of the Kafka clients, in the program's log folder. */
        val kafkaLogPath: Path = Paths.get(io.alrelin.logging.LoggerStartupListener.alrelinLogPath, "kafka.log")

        /** One HTTP client for the program's calls to remote services. */
        val sharedHttpClient: HttpClient = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build()

        /** Analytics switch; the trackers read the version above, so they are built after it. */
        val tracking = Tracking(MultiTrackerSafe(ConsoleTracker()))

        /**
         * A getter, so callers get the no-op tracker as soon as tracking is stopped. Read it at
         * each use rather than keeping its value.
         */
        val tracker: AnalyticsTracker get() = tracking.tracker

        val analytics = AlrelinAnalytics()

        /** Sign-in: the service the settings point at (see AuthConfiguration), the user's own settings. */
        val auth = io.alrelin.auth.AlrelinAuth(io.alrelin.auth.AuthConfiguration.fromSystemProperties(), io.alrelin.auth.UserConfig.config)

        /** Calls to the platform service of the signed-in user (e.g. a new verification email). */
        val platformApi = io.alrelin.http.PlatformApi(auth.authConfig)

        /** Messages to the support team (feedback, error reports), sent with the signed-in user's email. */
        val support = io.alrelin.http.SupportApi.fromSystemProperties(sharedHttpClient, { version }) { auth.loggedInUser.value?.email }

        /** Where the update check asks for the latest version, changelogs and downloads (see AlrelinUpgradeDialogConfig). */
        val upgradeConfig = io.alrelin.upgrade.AlrelinUpgradeDialogConfig.fromSystemProperties()
    }
}

fun main(args: Array<String>) = launch<Alrelin>(args)
