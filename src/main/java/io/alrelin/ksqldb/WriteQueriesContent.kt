/*
 * Builds the write-query column's cell content in a centered VBox and picks it by the loaded flag
 * and the row's error state. While loading, it shows a small progress indicator. After loading, it
 * shows either an error glyph or the number of write queries.
 */
package io.alrelin.ksqldb

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.dashIfZero
import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.TableCell
import javafx.scene.layout.VBox

import tornadofx.addClass
import tornadofx.label
import tornadofx.progressindicator
import tornadofx.rowItem

class WriteQueriesContent(private val loaded: Boolean?, private val cell: TableCell<KsqlDbStreamOrTableFX, Boolean>) : (VBox) -> Unit {
    override fun invoke(p1: VBox) {
        p1.addClass(AlrelinStyles.centerAlignedColumn)
        when (loaded) {
            // loaded == false shows the spinner, and WriteQueriesProgressHeight caps its height.
            false -> p1.progressindicator(WriteQueriesProgressHeight)
            true -> {
                // When loading failed, a cross glyph with a warning tooltip replaces the count.
                if (cell.rowItem.loadingError) {
                    p1.label(graphic = FontAwesomeIconView(FontAwesomeIcon.TIMES), op = WriteQueriesErrorLabel)
                } else {
                    p1.label(
                        text = dashIfZero(cell.rowItem.writeQueries.size),
                        op = WriteQueriesCountLabel(cell)
                    )
                }
            }
            // With null the box stays empty.
            null -> {}
        }
    }
}
