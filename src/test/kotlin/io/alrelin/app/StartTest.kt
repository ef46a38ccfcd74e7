package io.alrelin.app

import io.alrelin.views.MainView
import io.alrelin.views.welcome.WelcomeScreenView
import javafx.application.Platform
import javafx.scene.Node
import javafx.scene.Parent
import javafx.stage.Stage
import org.junit.jupiter.api.Test
import tornadofx.FX
import tornadofx.find
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.test.assertSame
import kotlin.test.assertTrue

class StartTest {
    private fun <T> onFx(f: () -> T): T {
        val result = CompletableFuture<T>()
        Platform.runLater { runCatching(f).fold(result::complete, result::completeExceptionally) }
        return result.get(60, TimeUnit.SECONDS)
    }

    private fun Node.contains(node: Node): Boolean =
        this === node || (this is Parent && childrenUnmodifiable.any { it.contains(node) })

    @Test
    fun `the program opens its main window on the welcome screen`() {
        Platform.startup {}
        onFx { Alrelin().start(Stage()) }
        val main = onFx { find<MainView>() }
        assertSame(main.root, FX.primaryStage.scene.root)
        // The welcome screen is set once the main view is docked.
        val welcome = onFx { find<WelcomeScreenView>() }
        val shown = (1..100).any { onFx { main.root.contains(welcome.root) } || run { Thread.sleep(100); false } }
        assertTrue(shown)
    }
}
