/*
 * Sets a property's label hyperlink to wrap within 400 pixels and styles it from the property.
 */
package io.alrelin.connect

import javafx.scene.control.Hyperlink
import tornadofx.controlsfx.popover
import tornadofx.onHover
import tornadofx.paddingRight
import tornadofx.style

class HyperlinkConfigurer(val connProp: ConnectorProperty) : (Hyperlink) -> Unit {
    override fun invoke(hyperlink: Hyperlink) {
        hyperlink.apply {
            isVisited = false
            maxWidth = 400.0
            paddingRight = 20
            isWrapText = true
            // The popover is created once here and handed to the hover handler, which shows or
            // hides it.
            val currentPopover = hyperlink.popover(contentBuilder = PopoverContentBuilder(connProp))
            onHover(RenderFieldVisibility(currentPopover, hyperlink))
            style(false, RenderFieldOpacity(connProp))
        }
    }

}
