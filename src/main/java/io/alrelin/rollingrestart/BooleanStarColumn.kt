/*
 * Sets up a Boolean column of RestartingNode rows so its cells are centered and show a star icon
 * when the value is true and no icon otherwise.
 */
package io.alrelin.rollingrestart

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

class BooleanStarColumn(private val fragment: RollingRestartFragment) :
    (TableColumn<RestartingNode, Boolean>) -> Unit {
    override fun invoke(column: TableColumn<RestartingNode, Boolean>) {
        column.addClass(AlrelinStyles.centerAlignedColumn)
        with(fragment) {
            column.cellFormat { star ->
                if (star) {
                    graphic = FontAwesomeIconView(FontAwesomeIcon.STAR)
                } else {
                    // Cells are reused across rows, so the graphic must be cleared here or a star
                    // from an earlier true row would stay.
                    graphic = null
                }
            }
        }
    }
}
