/*
 * Adds both the badge and badge-emphasize style classes to a label, as used for the operation
 * badges.
 */
package io.alrelin.cluster

import tornadofx.addClass

object EmphasizedBadgeLabel : (javafx.scene.control.Label) -> Unit {
	override fun invoke(label: javafx.scene.control.Label) {
		label.apply {
			label.addClass(io.alrelin.styles.AlrelinStyles.badge, io.alrelin.styles.AlrelinStyles.badgeEmphasize)
		}
	}
}
