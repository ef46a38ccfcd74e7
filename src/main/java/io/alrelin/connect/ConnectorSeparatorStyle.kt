/*
 * Inline style that pins an element's height to exactly 15 pixels.
 */
package io.alrelin.connect

import tornadofx.InlineCss
import tornadofx.px

internal object ConnectorSeparatorStyle : (InlineCss) -> Unit {

    override fun invoke(style: InlineCss): Unit = with(style) {
        minHeight = 15.px
        maxHeight = 15.px
    }
}
