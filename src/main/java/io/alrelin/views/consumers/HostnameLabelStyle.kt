/*
 * Inline CSS for the bold "Hostname: " title, padded 5px above and below and 0px at the sides.
 */
package io.alrelin.views.consumers

import javafx.scene.text.FontWeight
import tornadofx.InlineCss
import tornadofx.box
import tornadofx.px

// Label for the title of 'Hostname'
internal object HostnameLabelStyle: (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
        style.padding = box(5.px, 0.px)
        style.fontWeight = FontWeight.BOLD
    }
}
