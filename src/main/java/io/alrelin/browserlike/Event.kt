/*
 * Wraps a TornadoFX FXEvent so it can be kept in navigation history.
 */
package io.alrelin.browserlike

import tornadofx.FXEvent

data class Event(val x: FXEvent): HistoryFXEvent
