/*
 * Starts the shared program, whose update check runs as it starts, and checks that the welcome
 * screen shows the newer release's link and that no update error was kept.
 */
package io.alrelin.settings

import io.alrelin.testing.NEWER_RELEASE
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.topics.descendants
import io.alrelin.topics.eventuallyTrue
import io.alrelin.upgrade.AlrelinUpgrade
import io.alrelin.views.welcome.WelcomeScreenView
import javafx.scene.control.Hyperlink
import org.junit.jupiter.api.Test
import tornadofx.find
import kotlin.test.assertEquals

class UpdateCheckTest {
    @Test
    fun `the program checks for updates as it starts, and the welcome screen's version link shows the newer release`() {
        // The update stand-in of the tests publishes NEWER_RELEASE before the program starts.
        startProgram()
        val welcome = onFx { find<WelcomeScreenView>() }

        // Polls on the FX thread for up to 30 seconds, since the check's answer arrives after
        // start.
        eventuallyTrue { onFx { welcome.root.descendants().filterIsInstance<Hyperlink>().any { it.text == "UPDATE! v$NEWER_RELEASE" } } }
        assertEquals(null, onFx { AlrelinUpgrade.updateError.value })
    }
}
