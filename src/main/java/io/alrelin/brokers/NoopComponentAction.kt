/*
 * Takes a component and does nothing with it.
 */
package io.alrelin.brokers

import tornadofx.Component

object NoopComponentAction : (Component) -> Unit {
    override fun invoke(component: Component) {
        // Noop
    }
}
