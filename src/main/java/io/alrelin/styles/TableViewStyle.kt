/*
 * Builds the table and tree-table look from a theme and a shared font block. The table, its filler
 * and its headers are transparent, and headers get a bottom border plus label alignment chosen by
 * column marker classes. Rows get the shared font and a faint bottom separator, and tree rows also
 * get a 40px height. Selected tree rows switch to the emphasize background with white text, icons
 * and arrows. Every rule nests as a descendant selector under whatever selector invokes this
 * block.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.badgeEmphasize
import io.alrelin.styles.AlrelinStyles.Companion.centerAlignedColumn
import io.alrelin.styles.AlrelinStyles.Companion.filler
import io.alrelin.styles.AlrelinStyles.Companion.glyphIcon
import io.alrelin.styles.AlrelinStyles.Companion.leftAlignedColumn
import io.alrelin.styles.AlrelinStyles.Companion.leftSeparatorColumn
import io.alrelin.styles.AlrelinStyles.Companion.rightAlignedColumn
import io.alrelin.styles.AlrelinStyles.Companion.topcenterAlignedColumn
import io.alrelin.styles.AlrelinStyles.Companion.withOpacity
import javafx.geometry.Pos
import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.arrow
import tornadofx.Stylesheet.Companion.columnHeaderBackground
import tornadofx.Stylesheet.Companion.label
import tornadofx.Stylesheet.Companion.nestedColumnHeader
import tornadofx.Stylesheet.Companion.selected
import tornadofx.Stylesheet.Companion.tableColumn
import tornadofx.Stylesheet.Companion.tableRowCell
import tornadofx.Stylesheet.Companion.text
import tornadofx.Stylesheet.Companion.treeTableCell
import tornadofx.Stylesheet.Companion.treeTableRowCell
import tornadofx.box
import tornadofx.multi
import tornadofx.px

/**
 * defaultFont is added with unary plus to header labels and to the text of both row types.
 */
class TableViewStyle(
    val theme: Theme,
    val defaultFont: CssSelectionBlock
): (CssSelectionBlock) -> Unit by cssBlock(fun CssSelectionBlock.() {
            backgroundColor += Color.TRANSPARENT
            /**
             * Assigning multi replaces any border widths set before, whereas += appends another
             * value.
             */
            borderWidth = multi(box(0.px))

    filler {
        backgroundColor += Color.TRANSPARENT
    }

    nestedColumnHeader {
        // A two-value box is vertical then horizontal: 2px top and bottom, 0px on the sides. Only
        // the bottom edge gets the medium colour, which forms the header underline.
        padding = box(2.px, 0.px)
        borderColor += box(
            Color.TRANSPARENT,
            Color.TRANSPARENT,
            theme.border.medium,
            Color.TRANSPARENT
        )
    }

    tableColumn {
        label {
            +defaultFont
        }
    }

    /**
     * The four alignment marker classes differ only in where the header label sits, and a column
     * that carries one of them positions its header text that way.
     */
    rightAlignedColumn {
        nestedColumnHeader {
            label {
                alignment = Pos.CENTER_RIGHT
            }
        }
    }

    leftAlignedColumn {
        nestedColumnHeader {
            label {
                alignment = Pos.CENTER_LEFT
            }
        }
    }

    centerAlignedColumn {
        nestedColumnHeader {
            label {
                alignment = Pos.CENTER
            }
        }
    }

    topcenterAlignedColumn {
        nestedColumnHeader {
            label {
                alignment = Pos.TOP_CENTER
            }
        }
    }

    leftSeparatorColumn {
        nestedColumnHeader {
            // Replaces the header's widths with a 1px left edge. The one-value colour box colours
            // all four sides, but only the left one has width.
            borderWidth = multi(box(0.px, 0.px, 0.px, 1.px))
            borderColor += box(theme.border.medium)
        }
    }

    treeTableRowCell {
        backgroundColor += Color.TRANSPARENT
        // Sets each tree row to 40px; tableRowCell below sets no cellSize.
        cellSize = 40.px
        text {
            +defaultFont
        }

        // bottom separator line between rows
        borderWidth = multi(box(0.px, 0.px, 1.px, 0.px))
        borderColor += box(theme.border.light.withOpacity(0.5))

        treeTableCell {
            textFill = theme.text.darkest
        }
        arrow {
            backgroundColor += theme.background.black
        }

        // and(selected) matches the row cell itself when it is selected, not a selected
        // descendant, and its rules override the row colours above.
        and(selected) {
            // Text, icons, arrows and cells use the light theme's white regardless of the theme
            // passed in.
            textFill = Themes.light.text.white
            backgroundColor += theme.background.emphasize
            glyphIcon {
                fill = Themes.light.fill.white
            }
            arrow {
                backgroundColor += Themes.light.fill.white
            }
            treeTableCell {
                textFill = Themes.light.fill.white
            }
            badgeEmphasize {
                borderColor += box(theme.border.medium)
            }
        }
    }

    /**
     * Plain table rows share the font and the half-opacity bottom separator with tree rows, but
     * set no background, height or selection colours here.
     */
    tableRowCell {
        text {
            +defaultFont
        }

        borderWidth = multi(box(0.px, 0.px, 1.px, 0.px))
        borderColor += box(theme.border.light.withOpacity(0.5))
    }

    /**
     * s() applies one rule to each listed selector under this block, clearing the backgrounds of
     * headers, labels and columns together.
     */
    s(nestedColumnHeader, columnHeaderBackground, label, tableColumn) {
        backgroundColor += Color.TRANSPARENT
    }
}) {
}
