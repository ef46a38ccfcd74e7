/*
 * Inline style function that adds a one-pixel, top-only border width.
 */
package io.alrelin.views.welcome

import tornadofx.*

object TopBorderStyle : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
        style.borderWidth += box(1.px, 0.px, 0.px, 0.px)
    }
}
