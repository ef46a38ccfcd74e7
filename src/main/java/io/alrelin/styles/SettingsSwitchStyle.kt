/*
 * Pads a settings switch, its thumb and its thumb area; invoke is delegated to the function that
 * cssBlock builds from the lambda.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.thumbArea
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.thumb
import tornadofx.box
import tornadofx.em
import tornadofx.px

object SettingsSwitchStyle: (CssSelectionBlock) -> Unit by cssBlock({
    padding = box(10.px, 0.px, 0.px, 0.px)

    thumb {
        // Half the font size on each side, for example 6px at a 12px font.
        padding = box(0.5.em)
    }

    thumbArea {
        padding = box(5.px, 12.px, 5.px, 12.px)
    }
})
