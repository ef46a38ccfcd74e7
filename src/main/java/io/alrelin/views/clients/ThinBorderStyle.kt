/*
 * Gives a style a one-pixel border on only the bottom and left edges, with the top and right edges
 * at zero.
 */
package io.alrelin.views.clients

import tornadofx.InlineCss
import tornadofx.box
import tornadofx.multi
import tornadofx.px

object ThinBorderStyle : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
        style.borderWidth = multi(
            box(
                top = 0.px,
                right = 0.px,
                bottom = 1.px,
                left = 1.px
            )
        )
    }
}
