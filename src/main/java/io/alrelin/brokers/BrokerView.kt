package io.alrelin.brokers

import io.alrelin.models.FlatLogDirInfo
import io.alrelin.models.LogDirInfo
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty

/**
 * Broker config keys whose values are treated as booleans.
 */
val booleanProperties: List<String> = listOf(
    "auto.create.topics.enable",
    "broker.id.generation.enable",
    "unclean.leader.election.enable",
    "log.cleaner.enable",
    "log.message.downconversion.enable",
    "log.preallocate",
    "delete.topic.enable",
    "zookeeper.set.acl",
    "controlled.shutdown.enable",
    "auto.leader.rebalance.enable",
    "message.downconversion.enable",
    "preallocate"
)

/**
 * These filters are top-level, so every view in the process shares one search term and toggle
 * state.
 */
internal val searchTerm = SimpleStringProperty("")
internal val hideReadOnly = SimpleBooleanProperty(false)
internal val showOverridesOnly = SimpleBooleanProperty(false)

// One entry per replica, across all log dirs
fun Map<String, LogDirInfo>.toFlat(): List<FlatLogDirInfo> = entries.flatMap { main ->
    main.value.replicaInfos.entries.map { replica ->
        FlatLogDirInfo(main.key, replica.key, replica.value, main.value.error)
    }
}
