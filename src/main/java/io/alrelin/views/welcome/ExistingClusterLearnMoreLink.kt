/*
 * Applies the same arrow-glyph styling as DocumentationLink, but binds the click to
 * ExistingClusterLearnMoreAction; ExistingClusterRow passes it as a hyperlink builder op.
 */
package io.alrelin.views.welcome

import io.alrelin.kjavafx.kExtensions.fontSize
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.ContentDisplay
import javafx.scene.control.Hyperlink

import tornadofx.addClass
import tornadofx.action

object ExistingClusterLearnMoreLink : (Hyperlink) -> Unit {
    override fun invoke(hyperlink: Hyperlink) {
        with(hyperlink) {
            graphic = FontAwesomeIconView(FontAwesomeIcon.LONG_ARROW_RIGHT)

            addClass(AlrelinStyles.blueGlyph)
            contentDisplay = ContentDisplay.RIGHT
            this.fontSize(13)
            // action assigns the link's onAction handler, so a later call would replace this one.
            action(ExistingClusterLearnMoreAction)
        }
    }
}
