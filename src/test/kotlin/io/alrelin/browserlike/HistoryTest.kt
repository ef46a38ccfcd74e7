/*
 * Checks the generic History: backward and forward moves over pushed entries, dropping forward
 * entries on a new push, and a cap of 30 entries where the oldest goes first.
 */
package io.alrelin.browserlike

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull

class HistoryTest {

    @Test
    fun `back and forward walk the visited views, and a new visit drops the forward ones`() {
        val history = History<String>()
        listOf("topics", "topic a", "consumers").forEach(history::push)

        assertEquals("topic a", history.moveBackward())
        assertEquals("topics", history.moveBackward())
        // Moving back from the oldest entry gives null.
        assertNull(history.moveBackward())
        assertEquals("topic a", history.moveForward())

        // "consumers" is the forward entry and is dropped, so three entries remain: topics, topic
        // a and brokers.
        history.push("brokers")
        assertFalse(history.canMoveForward())
        assertEquals(3, history.size())
        assertEquals("topic a", history.moveBackward())
    }

    @Test
    fun `past thirty entries the oldest is dropped and the newest stays current`() {
        val history = History<Int>()
        (1..31).forEach(history::push)

        // After 31 pushes, entry 1 is the one dropped.
        assertEquals(30, history.size())
        assertEquals(31, history.peek())
        assertEquals(30, history.moveBackward())
    }
}
