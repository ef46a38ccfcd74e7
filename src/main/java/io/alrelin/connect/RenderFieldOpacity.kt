/*
 * Fades a field to 0.7 opacity unless its property importance is HIGH. HIGH fields keep their
 * default opacity.
 */
package io.alrelin.connect

import tornadofx.InlineCss

class RenderFieldOpacity(
    private val connProp: ConnectorProperty
) : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
        if (connProp.importance() != ConnectorPropertyImportance.HIGH) {
            style.opacity = 0.7
        }
    }
}
