/*
 * Inline CSS that gives badge labels a 70px minimum width.
 */
package io.alrelin.cluster

import tornadofx.px

object BadgeMinWidthStyle : (tornadofx.InlineCss) -> Unit {
	override fun invoke(style: tornadofx.InlineCss) {
		style.minWidth = 70.px
	}
}
