/*
 * Styles the hex viewer table: 30px row cells, a right-aligned address column and a centred data
 * column, where a selected data cell gets the emphasize background with white label and text.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.hexViewerAddress
import io.alrelin.styles.AlrelinStyles.Companion.hexViewerData
import javafx.geometry.Pos
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.cell
import tornadofx.Stylesheet.Companion.label
import tornadofx.Stylesheet.Companion.selected
import tornadofx.Stylesheet.Companion.tableRowCell
import tornadofx.Stylesheet.Companion.text
import tornadofx.px

class HexViewerStyle(
    val theme: Theme
): (CssSelectionBlock) -> Unit by cssBlock(fun CssSelectionBlock.() {
    tableRowCell {
        cellSize = 30.px
    }
     hexViewerAddress {
        alignment = Pos.CENTER_RIGHT
     }
    hexViewerData {
        alignment = Pos.CENTER
        cell {
            and(selected) {
                backgroundColor += theme.background.emphasize
                label {
                    textFill = Themes.light.text.white
                }
                text {
                    fill = Themes.light.text.white
                }
            }
        }

    }
}) {
}
