/*
 * Supplies a TornadoFX style block giving underlined text and a hand cursor.
 */
package io.alrelin.styles

import javafx.scene.Cursor
import tornadofx.CssSelectionBlock

val ConduktorStyles46_1_1_1_1: (CssSelectionBlock).() -> Unit = {
    underline = true
    cursor = Cursor.HAND
}
