/*
 * Configures a fixed-width, left-aligned documentation column. Each cell shows its value as a
 * hyperlink, and hovering over the link controls a popover that holds the row's doc text.
 */
package io.alrelin.views.topics

import tornadofx.cellFormat
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.controlsfx.popover
import tornadofx.fixedWidth
import tornadofx.hbox
import tornadofx.hyperlink
import tornadofx.label
import tornadofx.onHover
import tornadofx.rowItem

internal class DocColumnConfigurer(
        private val view: CreateTopicView
): (TableColumn<ConfigKey, String>) -> Unit  {
    override fun invoke(column: TableColumn<ConfigKey, String>) {
        column.addClass(AlrelinStyles.leftAlignedColumn)
        column.fixedWidth(250)

        column.cellFormat(view.scope) { value ->
            graphic = hbox {
                alignment = Pos.CENTER_LEFT
                hyperlink(value) {
                    val popover = popover {
                        addClass(AlrelinStyles.popover)
                        // The row item is read through the enclosing cell, because inside the
                        // popover builder the receiver is the popover content rather than the
                        // cell.
                        label(this@cellFormat.rowItem.doc, graphic = null, op = PopOverLabelStyler)
                    }
                    // The hover handler receives both the popover and the hyperlink that owns it.
                    onHover(HoverPopOverToggle(popover, this))
                }
            }
        }
    }
}
