/*
 * Styles a hyperlink as an arrow link and binds its click to DocumentationOpenAction;
 * StartClusterRow passes it as the op of a tornadofx hyperlink builder.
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

object DocumentationLink : (Hyperlink) -> Unit {
    override fun invoke(hyperlink: Hyperlink) {
        with(hyperlink) {
            graphic = FontAwesomeIconView(FontAwesomeIcon.LONG_ARROW_RIGHT)

            addClass(AlrelinStyles.blueGlyph)
            // ContentDisplay.RIGHT puts the arrow glyph after the link text instead of before it.
            contentDisplay = ContentDisplay.RIGHT
            this.fontSize(13)
            action(DocumentationOpenAction)
        }
    }
}
