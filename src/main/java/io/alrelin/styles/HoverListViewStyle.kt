package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box
import tornadofx.multi
import tornadofx.px

/**
 * isDark is passed separately from the theme and only decides whether a border is drawn.
 */
@Suppress("ClassName")
internal class HoverListViewStyle(
    private val isDark: Boolean,
    private val theme: Theme,
    private val defaultFont: CssSelectionBlock
) : Function1<CssSelectionBlock, Unit> {
    override fun invoke(p1: CssSelectionBlock) {
        // The light theme draws a border around the block
        if (isDark.not()) {
            // Border colour and width are set together; under the dark theme neither is set.
            p1.borderColor = multi(box(theme.border.medium))
            p1.borderWidth = multi(box(1.px))
        }
        // The background is set whether or not the border branch runs.
        p1.backgroundColor += theme.background.light
        // A transparent focus colour and faint focus colour hide the default focus highlight.
        p1.focusColor = Color.TRANSPARENT
        p1.faintFocusColor = Color.TRANSPARENT

        with(p1) {
            // Cells inside this block take the default font and theme styling from
            // DefaultFontBlock.
            Stylesheet.cell(DefaultFontBlock(defaultFont, theme))
        }

        // The cluster and selection variants are separate compound rules on this same block.
        p1.and(AlrelinStyles.clusterSelection, op = CellSelectedBlock(theme))

        // The selection variant uses CellBlock and the cluster variant uses CellSelectedBlock.
        p1.and(AlrelinStyles.withSelection, op = CellBlock(theme))
    }
}
