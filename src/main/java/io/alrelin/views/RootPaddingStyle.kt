/*
 * Root inline style: box order is top, right, bottom, left, so only the left side gets 6 pixels of
 * padding, with a preferred height of 74 and a minimum of 66 pixels.
 */
package io.alrelin.views

import tornadofx.InlineCss
import tornadofx.box
import tornadofx.px

object RootPaddingStyle : ((InlineCss) -> Unit) {

    override fun invoke(style: InlineCss) {
        style.padding = box(0.px, 0.px, 0.px, 6.px)
        style.prefHeight = 74.px
        style.minHeight = 66.px
    }

}
