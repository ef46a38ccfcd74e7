package io.alrelin.views.consumers

import tornadofx.Component

/**
 * Applied to each found component and does nothing to it.
 */
object ComponentVisitor : (Component) -> Unit {
    // No-op configuration of the found component
    override fun invoke(component: Component) {
    }
}
