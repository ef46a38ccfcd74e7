/*
 * Heading style: 32px text with 10px padding on the bottom only.
 */
package io.alrelin.styles

import tornadofx.box
import tornadofx.CssSelectionBlock
import tornadofx.px

val h1Style: (CssSelectionBlock).() -> Unit = {
    fontSize = 32.px
    padding = box(0.px, 0.px, 10.px, 0.px)
}
