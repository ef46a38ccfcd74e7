/*
 * Sets up the topic table's name column, and is applied by invoking an instance on the column.
 * Each cell's value is the topic name, or the tag's short name when grouping is on. Each cell is
 * drawn as a star bound to the row's favourite flag, next to a hyperlink that opens that topic's
 * view. TopicsView supplies the grouping flag, the scope and the formatting helpers.
 */
package io.alrelin.views.topics

import io.alrelin.app.Alrelin
import io.alrelin.browserlike.Thunk
import io.alrelin.enableCopy
import io.alrelin.models.TopicDescription
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.geometry.Pos
import javafx.scene.control.OverrunStyle
import javafx.scene.control.TableColumn
import javafx.util.Callback
import tornadofx.action
import tornadofx.addClass
import tornadofx.enableWhen
import tornadofx.find
import tornadofx.hbox
import tornadofx.hyperlink
import tornadofx.minWidth
import tornadofx.rowItem
import tornadofx.tooltip

class NameColumnConfig(private val topicsView: TopicsView) : (TableColumn<TopicDescription, String>) -> Unit {
    override fun invoke(readonlyColumn: TableColumn<TopicDescription, String>) {
        readonlyColumn.run {
            // A null useGroups counts as off, and a null tags or shortName falls back to the name;
            // for example, with grouping on and tags null the cell shows the full name.
            cellValueFactory = topicsView.run { Callback { ReadOnlyObjectWrapper(if (useGroups.value == true) it.value.tags?.shortName ?: it.value.name else it.value.name) } }
            minWidth(200)
            addClass(AlrelinStyles.leftAlignedColumn)
            topicsView.run {
                cellFormat {
                    graphic = hbox(spacing = 5) {
                        alignment = Pos.CENTER_LEFT
                        star(
                            this@cellFormat.hoverProperty(),
                            rowItem.isFavoriteProperty
                        )
                        // The row item is captured once per format call and used for the copy menu
                        // and tooltip, while the enable binding and click action read rowItem
                        // again when they run.
                        val item = rowItem
                        hyperlink(it) {
                            textOverrun = OverrunStyle.LEADING_WORD_ELLIPSIS
                            enableWhen { rowItem.partitionsProperty.isNotNull() }
                            enableCopy(item.name)
                            action {
                                // The history entry stores a thunk that rebuilds the view later,
                                // and the next line shows it at once if a main frame exists; both
                                // calls use the same scope and params.
                                Alrelin.history.push(Thunk { find<TopicView>(scope = topicsView.scope, params = mapOf(TopicView::topic to (rowItem))) })
                                Alrelin.history.mainFrame?.invoke(find<TopicView>(scope = topicsView.scope, params = mapOf(TopicView::topic to (rowItem))))
                            }
                            tooltip(item.name)
                        }
                    }
                }
            }
        }
    }
}
