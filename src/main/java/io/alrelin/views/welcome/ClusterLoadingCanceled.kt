/*
 * Dataless TornadoFX event; as an object, every fire shares one instance.
 */
package io.alrelin.views.welcome

import tornadofx.FXEvent

object ClusterLoadingCanceled : FXEvent()
