/*
 * Inline style that indents a settings field by 20 px on the left side only.
 */
package io.alrelin.settings

import tornadofx.InlineCss
import tornadofx.box
import tornadofx.px

internal object FieldPaddingStyle : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
        style.padding = box(0.px, 0.px, 0.px, 20.px)
    }
}
