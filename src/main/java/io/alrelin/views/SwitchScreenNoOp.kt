package io.alrelin.views

import tornadofx.Component

/**
 * Shared stateless callback, so one instance serves every call.
 */
object SwitchScreenNoOp : (Component) -> Unit {

    // Default setup for a found component: nothing to do.
    override fun invoke(component: Component) {
    }
}
