/*
 * Leaves the given component unchanged; OpenJsonViewerAction passes it as popup.find's second
 * argument.
 */
package io.alrelin.views.clients

import tornadofx.Component

internal object JsonViewerConfigurer: (Component) -> Unit {
    override fun invoke(p1: Component) {
    }

}
