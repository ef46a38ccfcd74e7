/*
 * Starts the program and checks that its primary stage shows either the main view or the welcome
 * screen at once, and the welcome screen within about ten seconds.
 */
package io.alrelin.app

import io.alrelin.views.MainView
import io.alrelin.views.welcome.WelcomeScreenView
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import javafx.scene.Node
import javafx.scene.Parent
import org.junit.jupiter.api.Test
import tornadofx.FX
import tornadofx.find
import kotlin.test.assertTrue

class StartTest {
    /**
     * True when node is this node or lies anywhere below it, recursing through the children of
     * each Parent.
     */
    private fun Node.contains(node: Node): Boolean =
        this === node || (this is Parent && childrenUnmodifiable.any { it.contains(node) })

    @Test
    fun `the program opens its main window, which turns to the welcome screen`() {
        startProgram()
        assertTrue(onFx { FX.primaryStage.scene.root.contains(find<MainView>().root) || FX.primaryStage.scene.root.contains(find<WelcomeScreenView>().root) })
        // Once docked, the main view hands the window to the welcome screen.
        val welcome = onFx { find<WelcomeScreenView>() }
        // Up to 100 checks 100 ms apart; any stops at the first true, and run sleeps and then
        // yields false to go on.
        val shown = (1..100).any { onFx { FX.primaryStage.scene.root.contains(welcome.root) } || run { Thread.sleep(100); false } }
        assertTrue(shown)
    }
}
