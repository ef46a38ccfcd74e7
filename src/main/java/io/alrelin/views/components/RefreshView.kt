/*
 * A TornadoFX event with no payload, used as a refresh signal.
 */
package io.alrelin.views.components

import tornadofx.FXEvent

object RefreshView : FXEvent()
