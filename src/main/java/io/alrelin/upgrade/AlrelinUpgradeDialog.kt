/*
 * Checks for a newer release when the dialog opens, shows the changelogs between the running
 * version and the latest one, and offers a download button. The init block starts a coroutine on
 * the JavaFX dispatcher that runs checkIfLatest, which fetches the latest version string and, if
 * it differs, has fetchChangelogs download each newer version's changelog concurrently. The
 * outcome is written into the checkingError or canUpgradeTo property, and then checking flips to
 * false. That flip re-renders the content pane, so the other two properties must already hold
 * their final values. A top-level function builds the status links that open this dialog.
 */
package io.alrelin.upgrade

import arrow.core.Either
import arrow.core.right
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Application
import io.alrelin.analytics.tracking.Links
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.app.Alrelin
import io.alrelin.http.SafeHttpClient
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kCSS
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kExtensions
import io.alrelin.kjavafx.kInputs
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.SystemUtils
import java.net.URI
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.Tooltip
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import tornadofx.action
import tornadofx.addClass
import tornadofx.dynamicContent
import tornadofx.find
import tornadofx.hgrow
import tornadofx.objectBinding
import tornadofx.paddingAll
import tornadofx.vgrow

/**
 * Its own coroutine scope runs on the JavaFX dispatcher, so the property writes made after the
 * network calls happen on the UI thread.
 */
class AlrelinUpgradeDialog :
    TrackableFragment(Application.Upgrade, "Alrelin Upgrade"),
    CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    private val logger = LoggerFactory.getLogger(javaClass)
    private val upgradeConfig = Alrelin.upgradeConfig
    /**
     * Starts true so the first render shows the spinner until the coroutine finishes.
     */
    private val checking = SimpleBooleanProperty(true)
    private val checkingError = SimpleStringProperty()
    private val canUpgradeTo = SimpleObjectProperty<LatestReleaseWithChanges>()
    override val root: BorderPane

    init {
        launch {
            // A Left means the latest-version request failed, and its message is shown. A Right
            // holding null means the running version is current.
            checkIfLatest().fold(
                { error ->
                    checkingError.value = error.message
                    logger.warn("Unable to check the latest version", error)
                },
                { canUpgradeTo.value = it }
            )
            // Set last, because the renderer only reacts to this property and reads the other two
            // at that moment.
            checking.value = false
        }

        root = BorderPane().apply {
            addClass(AlrelinStyles.card)
            paddingAll = 10
            prefWidth = 800.0
            prefHeight = 500.0

            center = VBox(15.0, kComponents.kvbox().apply {
                // Only checking is observed, so the children are rebuilt each time it changes and
                // never on changes to checkingError or canUpgradeTo alone.
                dynamicContent(checking) { isChecking ->
                    if (isChecking ?: false) {
                        children.add(Label("Checking for updates...", ProgressIndicator().apply {
                            setPrefSize(20.0, 20.0)
                        }))
                    } else if (checkingError.value != null) {
                        children.add(with(kExtensions) { kComponents.klabel(KUnion.Raw("Error checking for updates:\n\n${checkingError.value}"), icon = KUnion.fa(FontAwesomeIcon.WARNING)).wrap() })
                    } else if (canUpgradeTo.value == null) {
                        children.add(kComponents.klabel(KUnion.Raw("No new version available, you already have the latest version available. Good job!")))
                    } else {
                        // Turns each changelog's date header into a markdown title
                        val content = Regex("""---
date: (\d{4}-\d{2}-\d{2})
---
""").replace(canUpgradeTo.value.changes, "# $1")
                        // A date header block becomes a markdown title made of "# " and the
                        // captured date.
                        children.add(kComponents.kvbox(
                            newVersion(Alrelin.version, canUpgradeTo.value.version),
                            kInputs.ktextarea(content).apply {
                                kCSS.kFontSize(18)
                            }
                        ))
                    }
                }
            })

            val changelog = kComponents.khyperlink(KUnion.Raw("https://www.alrelin.io/changelog/desktop"), analytics = Links.Alrelin.Changelog)

            // The download button is enabled only while canUpgradeTo holds a release.
            bottom = with(kComponents) { this@AlrelinUpgradeDialog.kbuttonbar(
                Application.Upgrade,
                this@AlrelinUpgradeDialog,
                KUnion.Raw("Download latest"),
                KUnion.fa(FontAwesomeIcon.DOWNLOAD),
                canUpgradeTo.isNotNull(),
                changelog
            ) {
                SystemUtils.openURI(
                    canUpgradeTo.value.downloadUrl,
                    Application.Upgrade.downloaded(),
                    mapOf("version" to canUpgradeTo.value.version)
                )
                false
            } }
        }
    }

    /**
     * Only a failed latest-version request yields a Left. Changelog failures are folded into the
     * text by fetchChangelogs, so they never block the upgrade offer.
     */
    private suspend fun checkIfLatest(): Either<Throwable, LatestReleaseWithChanges?> {
        val latest = SafeHttpClient.get(upgradeConfig.urlLatestVersion.toString()).map { it.trim() }
        val latestVersion = when (latest) {
            is Either.Left -> return latest
            is Either.Right -> latest.value
        }
        // Any version different from the running one is offered as an upgrade
        if (Alrelin.version == latestVersion) {
            return null.right()
        }
        // Changelogs are collected starting after the running version, not after the latest.
        val changelog = fetchChangelogs(Alrelin.version)
        return LatestReleaseWithChanges(
            latestVersion,
            upgradeConfig.downloadLatestUrlForCurrentOS,
            changelog
        ).right()
    }

    /**
     * Example: the list "1.0\n1.1\n1.2\n1.3" with the current version 1.1 keeps 1.2 and 1.3, then
     * reverses them to 1.3, 1.2. If the current version is absent from the last maxToFetch
     * entries, all of those entries are kept. If it is the last entry, the result is an empty
     * string.
     */
    private suspend fun fetchChangelogs(versionFromExclusive: String, maxToFetch: Int = 10): String {
        val versions = SafeHttpClient.get(upgradeConfig.urlAllVersions.toString())
            .map {
                // Keeps only the versions listed after the current one, newest first
                it
                    .trim()
                    .split("\n")
                    .takeLast(maxToFetch)
                    .takeLastWhile { it != versionFromExclusive }
                    .filter { it.isNotBlank() }
                    .reversed()
            }
        val versionsToFetch = when (versions) {
            is Either.Left -> return versions.value.message ?: versions.value.cause?.message ?: "Unable to fetch changelogs"
            is Either.Right -> versions.value
        }
        logger.debug("Versions to fetch: $versionsToFetch")
        // Every async call starts before any await, so the requests run concurrently, yet the
        // results are joined in the newest-first order. A failed fetch contributes its exception
        // message in place of its changelog.
        return versionsToFetch
            .map { version ->
                async {
                    fetchChangelog(version)
                }
            }
            .map { it.await() }
            .map { content ->
                content.fold({ it.message }, { it })
            }
            .joinToString(separator = "\n")
    }

    suspend fun fetchChangelog(version: String): Either<Throwable, String> {
        logger.debug("Fetching changelog $version")
        // Each occurrence of the {VERSION} placeholder in the configured template is replaced by
        // the version string.
        val changelogUrl = upgradeConfig.urlTemplateChangelog.replace("{VERSION}", version)
        return SafeHttpClient.get(changelogUrl)
    }

    private fun newVersion(oldVersion: String, newVersion: String): VBox = kComponents.kvbox(
        kComponents.klabel(KUnion.Raw("Alrelin $newVersion is available! (current version: $oldVersion)")),
        kComponents.khsteps("Download", "Close Alrelin", "Install", "Restart Alrelin", "Enjoy it!")
    ).apply {
        // Keeps the header from taking extra vertical space.
        vgrow = Priority.NEVER
    }
}

/**
 * Two links side by side: the upgrade link bound to AlrelinUpgrade state, and a connection-error
 * link.
 */
fun autoUpdateHyperlinkForUpgrade(): Node = kComponents.khbox(
    Hyperlink().apply {
        contentDisplay = ContentDisplay.RIGHT
        textProperty().bind(AlrelinUpgrade.updateText)
        // Each new updateGraphic value becomes an icon view in its colour. A null value leaves the
        // link without a graphic.
        graphicProperty().bind(AlrelinUpgrade.updateGraphic.objectBinding {
            it?.let {
                FontAwesomeIconView(it.icon).apply {
                    fill = it.color
                }
            }
        })
        // A tooltip exists only while an update error message is set.
        tooltipProperty().bind(AlrelinUpgrade.updateError.objectBinding { msg ->
            msg?.let { Tooltip(msg) }
        })
        addClass(AlrelinStyles.immutableHyperlink)

        action {
            // TornadoFX's find creates a new fragment instance for each lookup, so every click
            // runs a fresh version check.
            find<AlrelinUpgradeDialog>().openModal()
        }
    },
    Hyperlink("No Internet Connection").apply {
        renderWhen(AlrelinUpgrade.connectionError)
        addClass(AlrelinStyles.immutableHyperlink)
        action {
            SystemUtils.openURI(URI.create("https://docs.vendor.example/misc/internet-troubleshooting"), Links.Alrelin.Documentation)
        }
    }
).apply {
    // The link pair keeps its natural width inside a horizontal parent.
    hgrow = Priority.NEVER
}
