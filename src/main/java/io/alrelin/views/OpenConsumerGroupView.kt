/*
 * TornadoFX FXEvent naming a single consumer group as a plain string.
 */
package io.alrelin.views

import tornadofx.FXEvent

class OpenConsumerGroupView(val consumerGroup: String) : FXEvent()
