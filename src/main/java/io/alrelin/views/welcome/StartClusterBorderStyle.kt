/*
 * Adds a one-pixel top border to an inline style, which StartClusterSection uses to draw a line
 * above its card.
 */
package io.alrelin.views.welcome

import tornadofx.InlineCss
import tornadofx.box
import tornadofx.px

object StartClusterBorderStyle : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
        with(style) {
            borderWidth += box(
                top = 1.px,
                right = 0.px,
                bottom = 0.px,
                left = 0.px
            )
        }
    }
}
