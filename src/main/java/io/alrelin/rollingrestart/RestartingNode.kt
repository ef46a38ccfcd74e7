/*
 * Holds one broker's state during a rolling restart as JavaFX properties. Each property is paired
 * with a var delegated to it, so code can assign plain values while UI bindings on the property
 * fields still see every change. Whether a value is set through the var or through the property,
 * both read the same underlying state.
 */
package io.alrelin.rollingrestart

import io.alrelin.models.Node
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.getValue
import tornadofx.setValue

// RestartingNode storage
class RestartingNode(node: Node, status: RestartStatus, underReplicatedPartitions: Int, isWorking: Boolean, version: String) {
    /**
     * A newly listed node starts with status Running, underReplicatedPartitions at -1 instead of a
     * real count, isWorking false and an empty version.
     */
    constructor(node: Node) : this(
        node = node,
        status = Running,
        underReplicatedPartitions = -1,
        isWorking = false,
        version = ""
    )

    val nodeProperty = SimpleObjectProperty(node)
    var node by nodeProperty

    val statusProperty = SimpleObjectProperty(status)
    var status by statusProperty

    val underReplicatedPartitionsProperty = SimpleIntegerProperty(underReplicatedPartitions)
    var underReplicatedPartitions by underReplicatedPartitionsProperty

    val isWorkingProperty = SimpleBooleanProperty(isWorking)
    var isWorking by isWorkingProperty

    val versionProperty = SimpleStringProperty(version)
    var version by versionProperty
}
