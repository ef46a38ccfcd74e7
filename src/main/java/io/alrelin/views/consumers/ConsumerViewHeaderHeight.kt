/*
 * Fixes a style's height at 15 pixels by setting equal minimum and maximum.
 */
package io.alrelin.views.consumers

import tornadofx.InlineCss
import tornadofx.px

internal object ConsumerViewHeaderHeight: (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
        style.minHeight = 15.px
        style.maxHeight = 15.px
    }
}
