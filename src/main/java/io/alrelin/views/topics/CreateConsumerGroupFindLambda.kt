/*
 * A function object over a TornadoFX Component whose invoke takes no action.
 */
package io.alrelin.views.topics

import tornadofx.Component

object CreateConsumerGroupFindLambda : (Component) -> Unit {
    override fun invoke(p1: Component) {}
}
