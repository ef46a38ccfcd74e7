/*
 * Inline style that sets a settings field value's font size to 16 px.
 */
package io.alrelin.settings

import tornadofx.InlineCss
import tornadofx.px

internal object FieldValueFontStyle : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
        style.fontSize = (16).px
    }
}
