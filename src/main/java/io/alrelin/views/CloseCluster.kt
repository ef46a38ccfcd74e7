/*
 * Singleton TornadoFX FXEvent with no payload, so every use refers to one shared instance.
 */
package io.alrelin.views

import tornadofx.FXEvent

object CloseCluster : FXEvent()
