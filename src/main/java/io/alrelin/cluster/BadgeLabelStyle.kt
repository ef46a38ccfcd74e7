/*
 * Gives a label the badge style class and, through BadgeMinWidthStyle, an inline minimum width.
 */
package io.alrelin.cluster

import tornadofx.addClass
import tornadofx.style

object BadgeLabelStyle : (javafx.scene.control.Label) -> Unit {
	override fun invoke(label: javafx.scene.control.Label) {
		label.apply {
			label.addClass(io.alrelin.styles.AlrelinStyles.badge)
			// append = false replaces any inline style the label already has instead of adding to
			// it.
			label.style(false, op = BadgeMinWidthStyle)
		}
	}
}
