/*
 * Styles cells at a 40px cell size, with the default font at 16px (12px inside combo boxes) and
 * backgrounds that depend on state, using colors from the injected theme. Hover and active share
 * the lighter background. Selection switches the text and glyph icons to white on the emphasize
 * color.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.active
import io.alrelin.styles.AlrelinStyles.Companion.glyphIcon
import io.alrelin.styles.AlrelinStyles.Companion.withOpacity
import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.comboBox
import tornadofx.Stylesheet.Companion.even
import tornadofx.Stylesheet.Companion.hover
import tornadofx.Stylesheet.Companion.odd
import tornadofx.Stylesheet.Companion.selected
import tornadofx.Stylesheet.Companion.text
import tornadofx.box
import tornadofx.multi
import tornadofx.px

class AlrelinStyles18_10(private val defaultFont: CssSelectionBlock, private val theme: Theme): (CssSelectionBlock) -> Unit by cssBlock({
    cellSize = 40.px
    text {
        +defaultFont
        fontSize = 16.px
    }
    comboBox {
        text {
            fontSize = 12.px
        }
    }
    and(odd) {
        backgroundColor += Color.TRANSPARENT
        // box takes top, right, bottom, left, so only the bottom edge gets a 1px divider.
        borderWidth = multi(box(0.px, 0.px, 1.px, 0.px))
        borderColor += box(theme.border.light withOpacity 0.5)
    }
    /**
     * Even rows repeat the odd rule exactly, so rows do not alternate visually.
     */
    and(even) {
        backgroundColor += Color.TRANSPARENT
        borderWidth = multi(box(0.px, 0.px, 1.px, 0.px))
        borderColor += box(theme.border.light withOpacity 0.5)
    }
    and(hover) {
        backgroundColor += theme.background.lighter
    }
    and(active) {
        backgroundColor += theme.background.lighter
    }
    and(selected) {
        textFill = theme.text.white
        backgroundColor += theme.background.emphasize
        glyphIcon {
            fill = theme.fill.white
        }
    }
})
