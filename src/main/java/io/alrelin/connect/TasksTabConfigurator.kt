/*
 * Sets up a connector's tasks tab: selecting the tab starts a ConnectorTasksTracker, and a table
 * bound to the view's connectorFx.tasksFx shows each task's ID, worker, state, error and an
 * actions column. Rows cannot be selected, so the table is only a display with per-row action
 * controls.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.TaskFX
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.Tab
import tornadofx.column
import tornadofx.fixedWidth
import tornadofx.label
import tornadofx.prefWidth
import tornadofx.readonlyColumn
import tornadofx.smartResize
import tornadofx.tableview
import tornadofx.weightedWidth
import tornadofx.whenSelected

internal class TasksTabConfigurator(
	private val view: ConnectorView
) : (Tab) -> Unit {

	override fun invoke(tab: Tab) {
		// The tracker is registered before the table is built and fires whenever the tab becomes
		// selected, not just once.
		tab.whenSelected(ConnectorTasksTracker(tab))

		tab.tableview(view.connectorFx.tasksFx) {
			val table = this
			table.selectionModel = TableNotSelectableModel(table)
			table.placeholder = table.label("No tasks (?)")
			table.smartResize()

			table.readonlyColumn("Task ID", TaskIdProperty, ConnectorViewNarrowColumnSetup)

			table.column<TaskFX, String>("Worker") { ConnectorViewWorkerIdProperty(it.value) }
				.apply(ConnectorViewWideColumnSetup)
				.weightedWidth(1)

			table.column("State", TaskStateProperty)
				.apply(TaskStateColumn(view))
				.fixedWidth(140)

			table.column("Error", ErrorProperty)
				.apply(TaskTextColumn(view))
				.weightedWidth(2)

			// The blank header keeps this column unlabeled; it is fed the task ID so its actions
			// can target that row's task.
			table.readonlyColumn("", TaskIdProperty, ConnectorViewTaskActionsColumn(table, view))
				.prefWidth(40)
		}
	}
}
