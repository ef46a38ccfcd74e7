/*
 * Declares an open TornadoFX event class with no payload, which other event types can extend.
 */
package io.alrelin.views

import tornadofx.FXEvent

open class MainActionEvents : FXEvent()
