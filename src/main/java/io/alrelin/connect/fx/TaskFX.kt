/*
 * JavaFX-observable view of one task: each field is a property with a delegated var, so bindings
 * see every change, and it can be filled from a TaskStatus.
 */
package io.alrelin.connect.fx

import io.alrelin.connect.models.TaskState
import io.alrelin.connect.models.TaskStatus

import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty

import tornadofx.getValue
import tornadofx.setValue

class TaskFX(

        id : Int) {

    /**
     * Copies the status fields after the primary constructor has set the id.
     */
    constructor(status : TaskStatus) : this(status.id) {

        errorProperty.value = status.error
        state = status.state
        workerId = status.workerId
    }

    val idProperty = SimpleIntegerProperty(id)

    var id by idProperty


    val errorProperty = SimpleStringProperty()

    var error by errorProperty


    val workerIdProperty = SimpleStringProperty()

    var workerId by workerIdProperty


    val stateProperty = SimpleObjectProperty<TaskState?>()

    var state by stateProperty
}
