package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.plainViewport
import io.alrelin.styles.AlrelinStyles.Companion.transparentViewport
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.viewport
import tornadofx.box
import tornadofx.multi
import tornadofx.px

class AlrelinStyles51(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            // Zero border width so no outline frames the dark area.
            borderWidth = multi(box(0.px))
            backgroundColor += theme.background.dark
            // The default case is dark; the two variants below replace it.
            viewport(AlrelinStyles51_1(theme))
            // The plain and transparent variants add their own rules for the viewport.
            and(plainViewport, op = AlrelinStyles51_2(theme))
            and(transparentViewport, op = AlrelinStyles51_3)
        }
    }
}
