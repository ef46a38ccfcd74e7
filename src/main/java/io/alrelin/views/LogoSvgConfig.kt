/*
 * Binds the logo icon's background to LogoBackground, recomputed on theme or collapsed changes,
 * and applies LogoSvgStyle's fixed size.
 */
package io.alrelin.views

import io.alrelin.app.AlrelinUI

import tornadofx.SVGIcon
import tornadofx.objectBinding
import tornadofx.style

class LogoSvgConfig(private val menubarView: MenubarView) : ((SVGIcon) -> Unit) {

    override fun invoke(svgIcon: SVGIcon) {
        svgIcon.backgroundProperty().bind(AlrelinUI.theme.objectBinding(menubarView.collapsed, op = LogoBackground(menubarView)))
        // Passing true appends to the icon's existing inline style instead of replacing it.
        svgIcon.style(true, LogoSvgStyle)
    }

}
