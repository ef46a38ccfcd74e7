/*
 * Configures a topics-table column of ordered Int wrappers. It fixes the column width and ties
 * visibility to a config setting. Each cell is formatted as a centred vertical box holding a
 * progress spinner or a PartitionCellLayout row.
 */
package io.alrelin.views.topics

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.models.TopicDescription

import javafx.geometry.Pos
import javafx.scene.control.TableColumn

import tornadofx.fixedWidth
import tornadofx.hbox
import tornadofx.progressindicator
import tornadofx.vbox

class RfAndPartitionsColumnSetup(private val view: TopicsView) : (TableColumn<TopicDescription, NonNullWrapperOrdered<Int>>) -> Unit {

    override fun invoke(column: TableColumn<TopicDescription, NonNullWrapperOrdered<Int>>) {
        with(column) {
            fixedWidth(90)

            // Because this is a binding, changing the setting shows or hides the column at once.
            visibleProperty().bind(this@RfAndPartitionsColumnSetup.view.alrelinConfig.showTopicsRFAndPartitionsColumnProperty)

            with(this@RfAndPartitionsColumnSetup.view) {
                cellFormat { wrapper ->
                    graphic = vbox {
                        alignment = Pos.CENTER
                        // Show a spinner until the value has been loaded
                        when {
                            // Only the wrapped value is tested; the row gets the wrapper, the cell
                            // and the view.
                            wrapper.value == null -> progressindicator(op = ProgressMaxHeight)
                            else -> hbox(spacing = 4, op = PartitionCellLayout(wrapper, this@cellFormat, this@RfAndPartitionsColumnSetup.view))
                        }
                    }
                }
            }
        }
    }
}
