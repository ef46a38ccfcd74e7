/*
 * Defines HistoryGoBackAfterDelete, a singleton TornadoFX event that carries no payload.
 */
package io.alrelin.views

import tornadofx.FXEvent

object HistoryGoBackAfterDelete : FXEvent()
