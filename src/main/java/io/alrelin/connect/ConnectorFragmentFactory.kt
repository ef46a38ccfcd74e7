/*
 * Rebuilds a ConnectorView on demand by calling TornadoFX find with the stored scope and
 * parameters.
 */
package io.alrelin.connect

import tornadofx.Scope
import tornadofx.UIComponent
import tornadofx.find

internal class ConnectorFragmentFactory(
    private val scope: Scope,
    private val params: Map<*, Any?>
) : () -> UIComponent {
    override fun invoke(): UIComponent = find(ConnectorView::class, scope, params)
}
