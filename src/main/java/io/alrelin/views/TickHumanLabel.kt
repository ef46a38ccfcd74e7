/*
 * Maps a tick to its human text, or to null for no tick.
 */
package io.alrelin.views

object TickHumanLabel: (Tick?)->String? by {
    it?.human
}
