/*
 * Adds an icon-only plus button to the given VBox, and leaves its styling, tooltip and click
 * wiring to AddTemplateButtonInit.
 */
package io.alrelin.views.clients

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.scene.layout.VBox
import tornadofx.button

class AddTemplateButtonBuilder(private val popup: ProducePopup) : (VBox) -> Unit {
    override fun invoke(featureAwareV: VBox) {
        // The empty text means only the icon shows.
        featureAwareV.button("", FontAwesomeIconView(FontAwesomeIcon.PLUS), AddTemplateButtonInit(popup))
    }
}
