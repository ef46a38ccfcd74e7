/*
 * Inline style for the templates list that draws a border on its right edge only.
 */
package io.alrelin.views.clients

import tornadofx.InlineCss
import tornadofx.box
import tornadofx.multi
import tornadofx.px

object TemplatesListBorderStyle : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
        // The box order is top, right, bottom, left, so only the right edge gets 1px.
        style.borderWidth = multi(box(0.px, 1.px, 0.px, 0.px))
    }
}
