/*
 * Adds a one-pixel bottom border to an inline style, the mirror of StartClusterBorderStyle's
 * one-pixel top border.
 */
package io.alrelin.views.welcome

import tornadofx.InlineCss
import tornadofx.box
import tornadofx.px

object HelloBorderStyle : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
        with(style) {
            borderWidth += box(
                top = 0.px,
                right = 0.px,
                bottom = 1.px,
                left = 0.px
            )
        }
    }
}
