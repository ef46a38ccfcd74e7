/*
 * Fills an HBox with one centered label showing the given text, styled by BadgeLabelStyle.
 */
package io.alrelin.cluster

import tornadofx.label

class AclRequestBadgeRow(private val text: String) : (javafx.scene.layout.HBox) -> Unit {
	override fun invoke(hbox: javafx.scene.layout.HBox) {
		hbox.apply {
			hbox.alignment = javafx.geometry.Pos.CENTER
			hbox.label(text, op = BadgeLabelStyle)
		}
	}
}
