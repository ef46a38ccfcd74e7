/*
 * Models a cluster node as JavaFX properties that table views can bind to. Each property has a
 * delegated Kotlin accessor, so code reads and writes plain values while views see the changes.
 * Equality, hashing and ordering all depend only on id. The skew helpers compare this node's
 * counts with the average over a node list passed in by the caller.
 */
package io.alrelin.models

import io.alrelin.models.metrics.WithNodeMetrics
import io.alrelin.unnullifyForTableViews
import io.alrelin.unnullifyForTableViewsOrdered
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.getValue
import tornadofx.setValue
import tornadofx.stringBinding

class Node(
    id: Int,
    host: String,
    port: Int,
    rack: String,
    controller: Boolean
) : WithNodeMetrics(), Comparable<Node> {
    val controllerProperty = SimpleBooleanProperty(controller)
    var controller by controllerProperty

    val rackProperty = SimpleStringProperty(rack)
    var rack by rackProperty

    val portProperty = SimpleIntegerProperty(port)
    var port by portProperty

    val hostProperty = SimpleStringProperty(host)
    override var host by hostProperty

    /**
     * Recomputes whenever host or port changes; for example, host "a" and port 9092 give "a:9092".
     */
    val hostAndPortProperty = hostProperty.stringBinding(portProperty) {"$it:${portProperty.value}"}
    val hostAndPort by hostAndPortProperty

    val idProperty = SimpleIntegerProperty(id)
    var id by idProperty

    val partitionCountProperty = SimpleObjectProperty<Int?>()
    var partitionCount by partitionCountProperty
    val partitionCountNonNullProperty = partitionCountProperty.unnullifyForTableViews()

    val partitionLeaderCountProperty = SimpleObjectProperty<Int?>()
    var partitionLeaderCount by partitionLeaderCountProperty
    val partitionLeaderCountNonNullProperty = partitionLeaderCountProperty.unnullifyForTableViews()

    val logDirSizeProperty = SimpleObjectProperty<Long?>()
    var logDirSize by logDirSizeProperty
    val logDirSizeNonNullProperty = logDirSizeProperty.unnullifyForTableViewsOrdered()

    val versionProperty = SimpleStringProperty()
    var version by versionProperty

    val configProperty = SimpleObjectProperty<Config?>()
    var config by configProperty

    override fun compareTo(other: Node): Int {
        return id.compareTo(other.id)
    }

    /**
     * Gives this node's relative deviation from the list's average partition count, with null
     * counts taken as 0. For example, counts 4, 2 and 0 average 2, so a node with 4 gets 1.0. This
     * node need not be in the list, and an empty list yields a NaN average.
     */
    fun skew(nodes : List<Node>): Double{
        var avg = nodes.sumOf { it.partitionCount ?: 0 } * 1.0 / nodes.size
        // A zero average returns 0 instead of dividing by zero.
        return if (avg == 0.0) {
            0.0
        } else {
            ((partitionCount ?: 0) - avg) / avg
        }
    }

    /**
     * Same calculation as skew, but over leader counts.
     */
    fun leaderSkew(nodes : List<Node>): Double{
        var avg = nodes.sumOf { it.partitionLeaderCount ?: 0 } * 1.0 / nodes.size
        return if (avg == 0.0) {
            0.0
        } else {
            ((partitionLeaderCount ?: 0) - avg) / avg
        }
    }

    /**
     * Only id is compared, matching hashCode and compareTo, so two nodes with the same id but
     * different hosts are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Node

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

}
