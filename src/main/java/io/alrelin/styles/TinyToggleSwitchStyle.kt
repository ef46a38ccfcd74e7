package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.thumbArea
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.thumb
import tornadofx.box
import tornadofx.px

/**
 * Style block delegated to a lambda; the thumb and thumb area rules come from
 * TinyToggleSwitchThumbStyle and TinyToggleSwitchThumbAreaStyle.
 */
object TinyToggleSwitchStyle: (CssSelectionBlock) -> Unit by cssBlock({
    /**
     * Three pixels at the top only; the other sides are zero.
     */
    padding = box(3.px, 0.px, 0.px, 0.px)

    thumb(TinyToggleSwitchThumbStyle)
    /**
     * thumbArea comes from AlrelinStyles, while thumb comes from the Stylesheet companion.
     */
    thumbArea(TinyToggleSwitchThumbAreaStyle)
})
