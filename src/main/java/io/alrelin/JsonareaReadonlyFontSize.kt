/*
 * Inline-style block that sets the font size to 16 pixels.
 */
package io.alrelin

import tornadofx.InlineCss
import tornadofx.px

private object JsonareaReadonlyFontSize : (InlineCss) -> Unit {
    override fun invoke(t: InlineCss) {
        t.fontSize = 16.px
    }
}
