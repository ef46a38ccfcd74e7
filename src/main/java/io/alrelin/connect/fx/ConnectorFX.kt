/*
 * Wraps one connector's description and status in JavaFX properties and bindings for table views.
 * updateWith writes a Connector and an optional ConnectorStatus into the properties, and each
 * write flows into derived values. New tasks rebuild tasksFx and the task counts, and a new config
 * rebuilds the sorted configList, whose listener refreshes topics. Instances sort by name, and
 * copy makes an editable duplicate without status.
 */
package io.alrelin.connect.fx

import io.alrelin.connect.models.Connector
import io.alrelin.connect.models.ConnectorState
import io.alrelin.connect.models.ConnectorStatus
import io.alrelin.connect.models.TaskStatus
import io.alrelin.connect.service.KafkaConnectService
import io.alrelin.nonNullObjectBinding
import io.alrelin.unnullifyForTableViewsBinding
import io.alrelin.unnullifyForTableViewsOrdered
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.asObservable
import tornadofx.booleanBinding
import tornadofx.getValue
import tornadofx.objectBinding
import tornadofx.onChange
import tornadofx.setValue

class ConnectorFX(
    val kcInstance: KafkaConnectService,
    name: String,
    type: String? = null,
    state: ConnectorState? = null,
    workerId: String? = null,
    tasks: List<TaskStatus>? = null
) : Comparable<ConnectorFX> {

    val nameProperty = SimpleStringProperty(name)
    var name by nameProperty

    val configProperty = SimpleObjectProperty<Map<String, String>?>()
    var config: Map<String, String>? by configProperty

    /**
     * A null config gives an empty list, and every config change builds a new sorted observable
     * list rather than editing the old one.
     */
    val configList = configProperty.nonNullObjectBinding {
        (it ?: emptyMap())
            .map { (k, v) -> ConnectorConfigEntry(k, v) }
            .sorted()
            .toMutableList()
            .asObservable()
    }

    val tasksProperty = SimpleObjectProperty(tasks)
    var tasks: List<TaskStatus>? by tasksProperty
    val tasksFx = SimpleListProperty<TaskFX>(mutableListOf<TaskFX>().asObservable())

    val isSelectedProperty = SimpleBooleanProperty(false)
    var isSelected: Boolean by isSelectedProperty

    init {
        tasksProperty.onChange {
            // setAll replaces the contents of the same list instance, so views bound to tasksFx
            // stay attached; a null task list empties it.
            tasksFx.setAll(it?.map { TaskFX(it) } ?: emptyList())
        }
    }
    
    init {
        // This listener fires only on later changes to configList, by which time topics further
        // down has been initialised.
        configList.onChange {
            if (it != null) {
                topics.value = simpleTopicsExtractor(it).asObservable()
            }
        }
    }

    val tasksRunning = tasksProperty.objectBinding {
        it.countRunningTasks()
    }
    val tasksPaused = tasksProperty.objectBinding {
        it.countPausedTasks()
    }
    val tasksFailed = tasksProperty.objectBinding {
        it.countFailedTasks()
    }
    val tasksCount = tasksProperty.unnullifyForTableViewsBinding { it.countTasksByState() }

    val workerIdProperty = SimpleStringProperty(workerId)
    var workerId: String? by workerIdProperty

    val stateProperty = SimpleObjectProperty(state)
    var state: ConnectorState? by stateProperty
    val stateNotNull = stateProperty.unnullifyForTableViewsOrdered()

    val typeProperty = SimpleStringProperty(type)
    var type: String? by typeProperty
    /**
     * Matching ignores case, so "SOURCE" counts as a source, while a null type gives false.
     */
    val isSource = typeProperty.booleanBinding { it.equals("source", ignoreCase = true) }

    val connectorClassProperty = SimpleObjectProperty<String>()
    var connectorClass by connectorClassProperty
    val connectorClassNotNull = connectorClassProperty.unnullifyForTableViewsOrdered()

    val topics = SimpleListProperty<String>()

    override fun compareTo(other: ConnectorFX): Int = compareValuesBy(this, other) { it.name }

    /**
     * A null status sets workerId, state and tasks to null, which also empties tasksFx. The method
     * returns this so calls can be chained.
     */
    fun updateWith(info: Connector, status: ConnectorStatus?): ConnectorFX = this.apply {
        this.type = info.type
        this.config = info.config
        this.connectorClass = info.connectorClass
        this.workerId = status?.workerId
        this.state = status?.state
        this.tasks = status?.tasks
    }

    // Collects the values of the usual topic keys and splits comma-separated lists into single topic names
    private fun simpleTopicsExtractor(connectorConfig: List<ConnectorConfigEntry>): List<String> =
        connectorConfig.fold(emptyList<String>()) { acc, entry ->
            val (key, value) = entry
            // Matching entries are gathered in configList order and then split. For example,
            // topics = "a, b" and topic = "c" give ["a", "b", "c"].
            when (key) {
                "kafka.topics" -> acc + value
                "kafka.topic" -> acc + value
                "topics" -> acc + value
                "topic" -> acc + value
                else -> acc
            }
        }.flatMap { it.split(",").map { it.trim() } }

    /**
     * Only kcInstance, type, config and connectorClass are carried over, so status fields stay
     * null. A connector named "jdbc" becomes "copy of jdbc".
     */
    fun copy(): ConnectorFX {
        val copy = ConnectorFX(
            kcInstance = this.kcInstance,
            name = "copy of ${this.name}",
            type = this.type
        )
        // The map on the right of + wins, so the config's "name" key always matches the new name.
        // A null config yields only that entry.
        copy.config = (this.config?.toMap() ?: emptyMap()) + mapOf("name" to copy.name)
        copy.connectorClass = this.connectorClass
        return copy
    }
}
