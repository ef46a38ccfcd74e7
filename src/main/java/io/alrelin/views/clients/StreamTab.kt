/*
 * Decorates a tab with a yellow star icon shown to the right of its text, then lets the popup's
 * streamForm fill its content. Styling runs first, so streamForm receives the already-decorated
 * tab.
 */
package io.alrelin.views.clients

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Tab
import tornadofx.addClass
import tornadofx.style

internal class StreamTab(val popup: ProducePopup) : (Tab) -> Unit {
    override fun invoke(it: Tab) {
        it.apply {
            graphic = FontAwesomeIconView(FontAwesomeIcon.STAR)
            addClass(AlrelinStyles.star, AlrelinStyles.yellowGlyph)
            style {
                contentDisplay = ContentDisplay.RIGHT
            }
            popup.streamForm(this)
        }
    }
}
