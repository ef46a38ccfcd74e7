/*
 * Defines HistoryGoBack, a singleton TornadoFX event that carries no payload.
 */
package io.alrelin.views

import tornadofx.FXEvent

object HistoryGoBack : FXEvent()
