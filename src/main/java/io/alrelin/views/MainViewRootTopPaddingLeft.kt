/*
 * Ignores the InlineCss argument and sets the captured pane's left padding to 5.
 */
package io.alrelin.views

import javafx.scene.layout.BorderPane
import tornadofx.*

class MainViewRootTopPaddingLeft(private val borderPane: BorderPane) : (InlineCss) -> Unit {
	override fun invoke(p1: InlineCss) {
		borderPane.paddingLeft = 5.0
	}
}
