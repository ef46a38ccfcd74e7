/*
 * Styles an emphasized button with the given theme's emphasize background and border, while most
 * text, icon and progress colours come from the light theme whatever theme is passed in. Hover,
 * nested glyph icons, progress indicators, menu items, the arrow and direct child labels each get
 * their own nested rule in the block.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box
import tornadofx.multi

class EmphasizeButtonStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.textFill = Themes.light.text.white
        block.backgroundColor += theme.background.emphasize
        block.borderColor += box(theme.border.emphasize)

        // On hover, background and fill take the same colour; text keeps the light theme's white.
        block.and(Stylesheet.hover) {
            val f = theme.background.emphasizeHover
            backgroundColor += f
            fill = f
            textFill = Themes.light.text.white
        }
        with(block) {
            AlrelinStyles.glyphIcon {
                fill = Themes.light.fill.emphasize
            }
        }
        with(block) {
            Stylesheet.progressIndicator {
                progressColor = Themes.light.fill.emphasize
            }
        }
        with(block) {
            // Menu item labels and mnemonic underlines use the passed theme's white and turn to
            // its darkest text colour while the item is hovered.
            Stylesheet.menuItem {
                and(Stylesheet.label) { textFill = theme.text.white }
                and(Stylesheet.mnemonicUnderline) { textFill = theme.text.white }
                and(Stylesheet.hover) {
                    and(Stylesheet.label) { textFill = theme.text.darkest }
                    and(Stylesheet.mnemonicUnderline) { textFill = theme.text.darkest }
                }
            }
        }

        with(block) {
            Stylesheet.arrow {
                backgroundColor = multi(Themes.light.text.white)
            }
        }

        // child matches only direct label children, not deeper descendants.
        block.child(Stylesheet.label) {
            textFill = Themes.light.text.white
        }
    }
}
