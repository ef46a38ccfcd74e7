/*
 * Builds the actions column of a task table: the column header gets a button that restarts every
 * task of the connector, and each cell gets a button that restarts only its row's task. Both
 * buttons are wrapped by featureAwareV with the connector-state-update feature and the view's
 * featureController. A click runs its work through launchWithProgress on the connector view, calls
 * the connector's kcInstance with the connector name, and shows safeAlert when the restart fails.
 */
package io.alrelin.connect

import tornadofx.cellFormat
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.actionSafe
import io.alrelin.common.scala.features.KafkaconnectConnectorsStateUpdate
import io.alrelin.connect.fx.TaskFX
import io.alrelin.feature.featureAwareV
import io.alrelin.launchWithProgress
import io.alrelin.safeAlert
import java.util.concurrent.atomic.AtomicBoolean
import javafx.geometry.Pos
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import tornadofx.action
import tornadofx.button
import tornadofx.rowItem
import tornadofx.tooltip

internal class ConnectorViewTaskActionsColumn(
    private val tableView: TableView<TaskFX>,
    private val connectorView: ConnectorView
) : (TableColumn<TaskFX, Int>) -> Unit {
    override fun invoke(column: TableColumn<TaskFX, Int>) {
        tableView
            .featureAwareV(KafkaconnectConnectorsStateUpdate.instance, connectorView.featureController) {
                // Only the header icon sets glyphSize to 16; the per-row icon keeps its default
                // size.
                button(graphic = FontAwesomeIconView(FontAwesomeIcon.REFRESH).apply { glyphSize = 16 }) {
                    tooltip("Restart ALL the tasks")
                    actionSafe {
                        connectorView.logger.info("Restarting all the tasks")
                        connectorView.launchWithProgress(this) {
                            val kcInstance = connectorView.connectorFx.kcInstance
                            kcInstance.restartAllTasks(connectorView.connectorFx.name)
                                .fold({
                                    connectorView.safeAlert(
                                        "Error restarting all tasks. Is a rebalance in progress?",
                                        it
                                    )
                                }, {})
                        }
                    }
                }
            }
            .run {
                // The wrapped header button is centered and becomes the column's header graphic,
                // not a cell.
                alignment = Pos.CENTER
                column.graphic = this
                // cellFormat runs for each cell update, so every run builds a fresh button and its
                // own restarting flag.
                column.cellFormat { _ ->
                    val cell = this
                    // Keeps a second restart of the same task from starting while one is running
                    val restarting = AtomicBoolean(false)
                    cell.graphic = cell.featureAwareV(KafkaconnectConnectorsStateUpdate.instance, connectorView.featureController) {
                        button(graphic = FontAwesomeIconView(FontAwesomeIcon.REFRESH)) {
                            tooltip("Restart this task")
                            action {
                                // Only the click that switches the flag from false to true
                                // launches a restart; clicks while it is true do nothing.
                                if (restarting.compareAndSet(false, true)) {
                                    connectorView.launchWithProgress(this) {
                                        val kcInstance = connectorView.connectorFx.kcInstance
                                        // restartTask returns a Boolean for the row's task id, and
                                        // false leads to the alert.
                                        if (!kcInstance.restartTask(connectorView.connectorFx.name, cell.rowItem.id)) {
                                            connectorView.safeAlert("Error restarting this task. Is a rebalance in progress?")
                                        }
                                        // Clearing the flag lets this cell's button start another
                                        // restart after this one has finished.
                                        restarting.set(false)
                                    }
                                }
                            }
                        }
                    }.apply { alignment = Pos.CENTER }
                }
            }
    }
}
