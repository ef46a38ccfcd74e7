package io.alrelin.views.topics

import tornadofx.InlineCss
import tornadofx.px

/**
 * Keeps the spacer under the topic title at a fixed 15 px height.
 */
internal object TopicVboxSpacerStyle : (InlineCss) -> Unit {
    /**
     * Equal min and max pin the height, so layout never stretches the spacer.
     */
    override fun invoke(css: InlineCss) {
        css.minHeight = 15.px
        css.maxHeight = 15.px
    }
}
