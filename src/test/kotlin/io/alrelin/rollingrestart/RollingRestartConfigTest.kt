/*
 * Checks that a RollingRestartConfig survives a round trip through its JSON form. It also checks
 * which fields a later partial update keeps and which fall back to defaults.
 */
package io.alrelin.rollingrestart

import javax.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import tornadofx.toJSON

class RollingRestartConfigTest {

    @Test
    fun `saved settings load back, and commands missing from the file fall back to the defaults`() {
        val saved = RollingRestartConfig(stableIterationCount = 3, intervalSeconds = 5, startCommand = "kafka-start", stopCommand = "kafka-stop", sudo = true)
        // The saved instance is turned into JSON and read into a fresh default instance, so the
        // equality holds only if every field written by toJSON is read back by updateModel.
        val loaded = RollingRestartConfig().apply { updateModel(saved.toJSON()) }
        assertEquals(saved, loaded)

        // The JSON holds only the iteration count. The assertions below expect the interval to
        // stay 5, while startCommand goes back to START_COMMAND_DEFAULT and sudo goes back to
        // false.
        loaded.updateModel(Json.createObjectBuilder().add(RollingRestartConfig.STABLE_ITERATION_COUNT, 9).build())
        assertEquals(9, loaded.stableIterationCount)
        assertEquals(5, loaded.healthCheckIntervalSecond)
        assertEquals(START_COMMAND_DEFAULT, loaded.startCommand)
        assertEquals(false, loaded.sudo)
    }
}
