/*
 * Action list text: the default font mixed in, then sized 22px.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

fun menubarActionsListTextStyle(defaultFont: CssSelectionBlock): (CssSelectionBlock).() -> Unit = {
    +defaultFont
    fontSize = 22.px
}
