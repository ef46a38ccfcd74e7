/*
 * Returns a task's own workerIdProperty, for use as a function from a task to its worker id
 * property.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.TaskFX
import javafx.beans.property.SimpleStringProperty

internal object ConnectorViewWorkerIdProperty : (TaskFX) -> SimpleStringProperty {
    override fun invoke(task: TaskFX): SimpleStringProperty {
        return task.workerIdProperty
    }
}
