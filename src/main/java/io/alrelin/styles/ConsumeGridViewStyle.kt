/*
 * Styles a grid table with a 1px medium border around a white background. Its rows use the default
 * font, a white background and the darkest label fill. A row that is selected, active or hovered
 * switches to the medium background and keeps the darkest text.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.active
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.hover
import tornadofx.Stylesheet.Companion.label
import tornadofx.Stylesheet.Companion.selected
import tornadofx.Stylesheet.Companion.tableRowCell
import tornadofx.box
import tornadofx.css
import tornadofx.multi
import tornadofx.px

class ConsumeGridViewStyle(
        private val theme: Theme,
        private val defaultFont: CssSelectionBlock) :
        (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            // Gives all four sides the same colour, the same result as box(theme.border.medium).
            borderColor =
                    multi(
                            box(
                                    theme.border.medium,
                                    theme.border.medium,
                                    theme.border.medium,
                                    theme.border.medium
                            )
                    )
            borderWidth = multi(box(1.px))
            backgroundColor = multi(theme.background.white)
            tableRowCell {
                +defaultFont
                // Appends white to the row's background list instead of replacing the list.
                backgroundColor += theme.background.white
                label {
                    fill = theme.fill.darkest
                }
                // s(...) builds one selector for each state, so a row that matches any one of
                // selected, active or hovered gets this block.
                and(s(selected, active, hover)) {
                    backgroundColor = multi(theme.background.medium)
                    fill = theme.fill.darkest
                    textFill = theme.text.darkest
                    // -fx-text-background-color is a looked-up colour that JavaFX cell text is
                    // drawn with; it has no typed property here, so it is written raw with the
                    // darkest fill.
                    unsafe("-fx-text-background-color", raw((theme.fill.darkest.css)))
                }
            }
        }
    }
}
