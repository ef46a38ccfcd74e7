/*
 * Observable record of one log directory: its replicas keyed by topic partition, and an error
 * message that may be null.
 */
package io.alrelin.models

import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.getValue
import tornadofx.setValue

class LogDirInfo(replicaInfos: Map<TopicPartition, ReplicaInfo>, error: String?) {
    val replicaInfosProperty = SimpleObjectProperty<Map<TopicPartition, ReplicaInfo>>(replicaInfos)
    var replicaInfos by replicaInfosProperty

    val errorProperty = SimpleStringProperty(error)
    var error by errorProperty
}
