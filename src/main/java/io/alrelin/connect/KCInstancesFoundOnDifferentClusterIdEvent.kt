/*
 * A TornadoFX event with no fields; only its being fired carries meaning.
 */
package io.alrelin.connect

import tornadofx.FXEvent

object KCInstancesFoundOnDifferentClusterIdEvent : FXEvent()
