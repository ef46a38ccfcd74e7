/*
 * Builder function that replaces a label's graphic with a FontAwesome cogs icon view.
 */
package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.scene.control.Label

object MainViewRootCogsIcon : (Label) -> Unit {
	override fun invoke(p1: Label) {
		p1.graphic = FontAwesomeIconView(FontAwesomeIcon.COGS)
	}
}
