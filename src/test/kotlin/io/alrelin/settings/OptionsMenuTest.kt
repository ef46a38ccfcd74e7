/*
 * Exercises the welcome screen's options menu. Dark mode is toggled twice, the About fragment is
 * opened and closed, and feedback is sent to a local support server. Menu items and open fragments
 * are found by walking the scene graph and the showing windows, because actions can open new
 * windows. The feedback check reads the single JSON file the support server writes, then waits for
 * the fragment to switch to its sent state.
 */
package io.alrelin.settings

import com.fasterxml.jackson.databind.ObjectMapper
import io.alrelin.app.Alrelin
import io.alrelin.app.AlrelinUI
import io.alrelin.styles.Themes
import io.alrelin.support.server.SupportServer
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.views.AboutFragment
import io.alrelin.views.UserFeedbackFragment
import io.alrelin.views.welcome.WelcomeScreenView
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.Button
import javafx.scene.control.Labeled
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.TextArea
import javafx.stage.Window
import org.junit.jupiter.api.Test
import tornadofx.UIComponent
import tornadofx.find
import java.net.URI
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class OptionsMenuTest {
    private fun Node.descendants(): Sequence<Node> =
        sequenceOf(this) + ((this as? Parent)?.childrenUnmodifiable?.asSequence()?.flatMap { it.descendants() } ?: emptySequence())

    /**
     * Polls up to 300 times with 100 ms pauses, about 30 seconds.
     */
    private fun waitFor(what: String, check: () -> Boolean) =
        assertTrue((1..300).any { check() || run { Thread.sleep(100); false } }, what)

    /**
     * Searches every MenuButton under the welcome root and returns the first item with this exact
     * text. first throws if no item matches.
     */
    private fun item(welcome: WelcomeScreenView, text: String): MenuItem = onFx {
        welcome.root.descendants().filterIsInstance<MenuButton>().flatMap { it.items.asSequence() }.first { it.text == text }
    }

    /**
     * TornadoFX records the owning component in the root's properties under
     * "tornadofx.uicomponent". A reified T lets the is-check pick the first showing window whose
     * root belongs to that component type, or null.
     */
    private inline fun <reified T : UIComponent> opened(): Parent? = onFx {
        Window.getWindows().filter { it.isShowing }.map { it.scene.root }.firstOrNull { it.properties["tornadofx.uicomponent"] is T }
    }

    @Test
    fun `the welcome options menu switches dark mode, shows About and sends feedback to the support service`() {
        startProgram()
        val welcome = onFx { find<WelcomeScreenView>() }

        // Fired twice, so the test ends with the light theme it expects after the second toggle.
        item(welcome, "Dark mode").let { onFx { it.fire() } }
        assertEquals(Themes.dark, AlrelinUI.theme.value)
        item(welcome, "Dark mode").let { onFx { it.fire() } }
        assertEquals(Themes.light, AlrelinUI.theme.value)

        item(welcome, "About").let { onFx { it.fire() } }
        val about = opened<AboutFragment>()!!
        // The About fragment has to show the running Java version in one of its labelled controls.
        assertTrue(onFx { about.descendants().filterIsInstance<Labeled>().any { it.text.orEmpty().contains(System.getProperty("java.version")) } })
        onFx { about.descendants().filterIsInstance<Button>().first { it.text == "Close" }.fire() }
        // Closing may take effect later, so the test polls until no showing window belongs to
        // AboutFragment.
        waitFor("About closed") { opened<AboutFragment>() == null }

        val folder = Files.createTempDirectory("alrelin-support")
        // Listens on the same URL the program sends support messages to, and writes each received
        // message as a file in the folder.
        val server = SupportServer(Alrelin.support.url.toString(), folder).start()
        try {
            item(welcome, "Ask Us Anything").let { onFx { it.fire() } }
            val feedback = opened<UserFeedbackFragment>()!!
            onFx {
                feedback.descendants().filterIsInstance<TextArea>().first().text = "The topics view is fast"
                feedback.descendants().filterIsInstance<Button>().first { it.text == "Send" }.fire()
            }
            // Exactly one file is expected, so a duplicate send would make this wait fail.
            waitFor("the feedback received") { Files.list(folder).use { it.count() } == 1L }
            // The message is JSON. Its body must be the typed text and its origin must name the
            // welcome screen.
            val message = ObjectMapper().readTree(Files.list(folder).use { it.findFirst().get() }.toFile())
            assertEquals("The topics view is fast", message["body"].asText())
            assertEquals("Welcome screen", message["origin"].asText())
            // The Close button becomes visible only once sending has finished, so this waits for
            // it before firing.
            waitFor("the sent state") { onFx { feedback.descendants().filterIsInstance<Button>().first { it.text == "Close" }.isVisible } }
            onFx { feedback.descendants().filterIsInstance<Button>().first { it.text == "Close" }.fire() }
        } finally {
            server.stop()
        }
    }
}
