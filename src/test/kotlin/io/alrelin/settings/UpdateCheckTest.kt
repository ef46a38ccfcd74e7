package io.alrelin.settings

import io.alrelin.app.Alrelin
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.upgrade.AlrelinUpgrade
import io.alrelin.upgrade.server.UpgradeServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class UpdateCheckTest {
    @Test
    fun `the update check shows a newer release of the update service, and a failed check as a warning`() {
        startProgram()
        val releases = Files.createTempDirectory("alrelin-releases")
        val latest = Alrelin.upgradeConfig.urlLatestVersion
        val server = UpgradeServer("${latest.scheme}://${latest.authority}", releases).start()
        val loop = CoroutineScope(Dispatchers.Default)
        try {
            // No release published: the check fails.
            assertTrue(runBlocking { AlrelinUpgrade.checkIfLatest() }.isLeft())

            Files.createDirectories(releases.resolve("99.0.0")).resolve("CHANGELOG.md").toFile().writeText("# 99.0.0\n- faster\n")
            loop.launch { AlrelinUpgrade.startCheckLoop() }

            assertTrue((1..100).any { onFx { AlrelinUpgrade.updateText.value } == "UPDATE! v99.0.0" || run { Thread.sleep(100); false } }, AlrelinUpgrade.updateText.value)
            assertEquals(null, onFx { AlrelinUpgrade.updateError.value })
        } finally {
            loop.cancel()
            server.stop()
            onFx { AlrelinUpgrade.updateText.value = Alrelin.version; AlrelinUpgrade.updateGraphic.value = null }
        }
    }
}
