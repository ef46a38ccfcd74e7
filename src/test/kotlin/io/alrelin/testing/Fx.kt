package io.alrelin.testing

import io.alrelin.app.Alrelin
import io.alrelin.common.scala.features.FeatureManager
import io.alrelin.feature.FeatureController
import io.alrelin.upgrade.AlrelinUpgradeDialogConfig
import io.alrelin.upgrade.server.UpgradeServer
import javafx.application.Platform
import javafx.beans.property.Property
import javafx.stage.Stage
import java.net.ServerSocket
import java.nio.file.Files
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Starts the JavaFX toolkit once for the tests of this JVM. */
fun startFx() {
    // Platform.startup throws IllegalStateException once the toolkit is running, so this may be
    // called again.
    try {
        Platform.startup {}
    } catch (alreadyStarted: IllegalStateException) {
    }
    // A dialog a test builds without a window of its own closes the main window when it closes;
    // the toolkit must outlive that for the tests that follow.
    Platform.setImplicitExit(false)
}

/** The release newer than the program's that the update service's stand-in publishes to the tests' program. */
const val NEWER_RELEASE = "99.0.0"

/**
 * Starts the update service's stand-in (on a free loopback port unless the JVM names one) with
 * [NEWER_RELEASE] published: the program checks it as it starts, once for the JVM.
 */
private fun publishNewerRelease() {
    if (System.getProperty(AlrelinUpgradeDialogConfig.URL_PROPERTY) == null) {
        // Port 0 gives a free port; the socket is closed at once so the update server can bind it.
        System.setProperty(AlrelinUpgradeDialogConfig.URL_PROPERTY, "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}")
    }
    val releases = Files.createTempDirectory("alrelin-releases")
    Files.createDirectories(releases.resolve(NEWER_RELEASE)).resolve("CHANGELOG.md").toFile().writeText("# $NEWER_RELEASE\n- faster\n")
    // The address the program read (the default one if it was loaded before the property was set).
    val latest = onFx { Alrelin.upgradeConfig.urlLatestVersion }
    // Bound to the scheme and authority the program actually uses. A failure is only printed, so
    // the tests that do not check for updates still run.
    runCatching { UpgradeServer("${latest.scheme}://${latest.authority}", releases).start() }
        .onFailure { println("The update stand-in did not start: $it") }
}

/**
 * Lazy, so everything starts once per JVM. Order matters: the toolkit first, then the release is
 * published, then the program starts and checks it.
 */
private val program by lazy { startFx(); publishNewerRelease(); onFx { Alrelin().also { it.start(Stage()) } } }

/** The program, started once for the tests of this JVM, as its start command does (its window opens on Xvfb). */
fun startProgram(): Alrelin = program

/**
 * Runs [f] on the FX thread and waits up to 60 s for it. Exceptions from [f] come back wrapped in
 * ExecutionException. When called on the FX thread, the queued task cannot run until the wait
 * ends, so it always times out.
 */
fun <T> onFx(f: () -> T): T {
    val result = CompletableFuture<T>()
    Platform.runLater { runCatching(f).fold(result::complete, result::completeExceptionally) }
    return result.get(60, TimeUnit.SECONDS)
}

/**
 * Puts the test's own grants into a feature controller, as a licence answer would: the tests of
 * gated jobs begin behind the gate.
 */
fun FeatureController.grantForTest(manager: FeatureManager) {
    // featureManager is private; reflection sets it directly, as a licence answer would.
    val field = FeatureController::class.java.getDeclaredField("featureManager").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    onFx { (field.get(this) as Property<FeatureManager?>).value = manager }
}
