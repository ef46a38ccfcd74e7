/*
 * TornadoFX FXEvent carrying a single topic name as a plain string.
 */
package io.alrelin.views

import tornadofx.FXEvent

class OpenTopicView(val topic: String) : FXEvent()
