/*
 * Builds the window's center as a table bound to the fragment's node list, one row per restarting
 * node. The table grows vertically and cannot be selected. It has columns for host, version,
 * status, under-replicated partitions and the working flag, and each column's cells are styled by
 * its own configurator that receives the fragment.
 */
package io.alrelin.rollingrestart

import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.Label
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import tornadofx.column
import tornadofx.fixedWidth
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.vgrow
import tornadofx.smartResize
import tornadofx.tableview
import tornadofx.vbox

internal class CenterContent(
    private val fragment: RollingRestartFragment
) : (BorderPane) -> Unit {
    override fun invoke(center: BorderPane) {
        center.vbox {
            tableview(fragment.nodes) {
                selectionModel = TableNotSelectableModel(this)
                vgrow = Priority.ALWAYS
                smartResize()
                // JavaFX shows this label only while the node list is empty.
                placeholder = Label("No brokers up ?!")
                // The host column takes whatever width the other columns leave after smart
                // resizing.
                readonlyColumn("Broker Host", RestartingNode::node) { LeftAlignedNodeColumn(fragment).invoke(this) }
                    .remainingWidth()
                column("Version", RestartingNode::versionProperty) { CenterAlignedStringColumn(fragment).invoke(this) }
                column("Status", RestartingNode::statusProperty) { CenterAlignedStatusColumn(fragment).invoke(this@column) }
                    .fixedWidth(150)
                column("URP", RestartingNode::underReplicatedPartitionsProperty) { CenterAlignedUnderReplicatedColumn(fragment).invoke(this@column) }
                column("Working", RestartingNode::isWorkingProperty) { BooleanStarColumn(fragment).invoke(this@column) }
                // columns are neither sortable nor resizable
                columns.forEach { it.isSortable = false; it.isResizable = false }
            }
        }
    }
}
