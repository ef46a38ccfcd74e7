/*
 * Pins the logo icon to exactly 22 by 35 pixels by setting equal minimum and maximum sizes.
 */
package io.alrelin.views

import tornadofx.InlineCss
import tornadofx.px

object LogoSvgStyle: ((InlineCss) -> Unit) {

    override fun invoke(style: InlineCss) {
        style.minWidth = 22.px
        style.minHeight = 35.px
        style.maxWidth = 22.px
        style.maxHeight = 35.px
    }
}
