/*
 * Styles a grid table with a 1px medium border around a white background. Its rows use the default
 * font, and their text stays in the darkest colour in every state.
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

/**
 * Differs from ConsumeGridViewStyle only in keeping the white background on selected, active or
 * hovered rows, so they show no highlight.
 */
class ConsumeTopKeysGridViewStyle(
        private val theme: Theme,
        private val defaultFont: CssSelectionBlock) :
        (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            // Gives all four sides the same medium colour, the same result as
            // box(theme.border.medium).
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
                // Appends white to the row's background list; the state rule below must keep the
                // same colour.
                backgroundColor += theme.background.white
                label {
                    fill = theme.fill.darkest
                }
                // s(...) builds one selector for each state, so a row that matches any one of
                // selected, active or hovered gets this block.
                and(s(selected, active, hover)) {
                    // Keep this in step with the background at 580, because changing only one of
                    // them brings back a visible row highlight.
                    backgroundColor = multi(theme.background.white)
                    fill = theme.fill.darkest
                    textFill = theme.text.darkest
                    // Writes the JavaFX looked-up colour for cell text raw, so that text stays
                    // darkest instead of taking the default selected-text colour.
                    unsafe("-fx-text-background-color", raw((theme.fill.darkest.css)))
                }
            }
        }
    }
}
