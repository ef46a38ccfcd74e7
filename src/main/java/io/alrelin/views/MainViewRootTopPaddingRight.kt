/*
 * Ignores the InlineCss argument and sets the captured pane's right padding to 5.
 */
package io.alrelin.views

import javafx.scene.layout.BorderPane
import tornadofx.*

class MainViewRootTopPaddingRight(private val borderPane: BorderPane) : (InlineCss) -> Unit {
	override fun invoke(p1: InlineCss) {
		borderPane.paddingRight = 5.0
	}
}
