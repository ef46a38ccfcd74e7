package io.alrelin.testing

import io.alrelin.app.Alrelin
import io.alrelin.common.scala.features.FeatureManager
import io.alrelin.feature.FeatureController
import javafx.application.Platform
import javafx.beans.property.Property
import javafx.stage.Stage
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Starts the JavaFX toolkit once for the tests of this JVM. */
fun startFx() {
    try {
        Platform.startup {}
    } catch (alreadyStarted: IllegalStateException) {
    }
    // A dialog a test builds without a window of its own closes the main window when it closes;
    // the toolkit must outlive that for the tests that follow.
    Platform.setImplicitExit(false)
}

private val program by lazy { startFx(); onFx { Alrelin().also { it.start(Stage()) } } }

/** The program, started once for the tests of this JVM, as its start command does (its window opens on Xvfb). */
fun startProgram(): Alrelin = program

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
    val field = FeatureController::class.java.getDeclaredField("featureManager").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    onFx { (field.get(this) as Property<FeatureManager?>).value = manager }
}
