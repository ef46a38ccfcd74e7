/*
 * Styles a hyperlink and makes each click fire OpenSettings on the view, owned by its current
 * window.
 */
package io.alrelin.views

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Hyperlink
import tornadofx.*

class MainViewRootSettingsLink(private val view: MainView) : (Hyperlink) -> Unit {
	override fun invoke(p1: Hyperlink) {
		p1.apply {
			addClass(AlrelinStyles.immutableHyperlink)
			action { view.fire(OpenSettings(owner = view.currentWindow)) }
		}
	}
}
