/*
 * Turns the per-broker maps in MetricsRepository into JavaFX bindings that recompute whenever the
 * matching repository property changes. Cluster-wide values reduce a whole map: byte rates are
 * summed, the version collapses to one value or "?", and uptime is shown as a range of short
 * relative times. The per-node methods build a new binding on every call, and withBytesInOut ties
 * a Node's byte rates to the map entry for its host.
 */
package io.alrelin.metrics.consumers

import com.github.marlonlom.utilities.timeago.TimeAgo
import com.github.marlonlom.utilities.timeago.TimeAgoMessages
import io.alrelin.metrics.repository.MetricsRepository
import io.alrelin.models.Node
import io.alrelin.nonNullObjectBinding
import javafx.beans.binding.Binding
import javafx.beans.value.ObservableValue
import javafx.collections.ObservableList
import tornadofx.asObservable
import java.time.Instant
import java.util.Locale

class BrokerMetricsConsumer(
    val repository: MetricsRepository
) {

    /**
     * A null map gives 0.0; {a: 1.5, b: 2.5} gives 4.0.
     */
    val clusterBytesInPerSec: Binding<Double> =
        repository.bytesInPerBrokerProperty.nonNullObjectBinding { it?.values?.sum() ?: 0.0 }

    val clusterBytesOutPerSec: Binding<Double> =
        repository.bytesOutPerBrokerProperty.nonNullObjectBinding { it?.values?.sum() ?: 0.0 }

    /**
     * A version is shown only if all brokers share it: {a:"1", b:"1"} gives "1", but {a:"1",
     * b:"2"} makes singleOrNull return null, which gives "?".
     */
    val versions: ObservableValue<String> =
        repository.versionPerBrokerProperty.nonNullObjectBinding { it?.values?.distinct()?.singleOrNull() ?: "?" }

    val uptimes: ObservableValue<String> =
        repository.uptimePerBrokerProperty.nonNullObjectBinding {
            if (it == null) "?" else {
                // An empty map falls back to one sentinel entry so first() and last() cannot
                // throw.
                val list = it.values.toList().ifEmpty { listOf(-1L) }
                val shortTimeAgoMessages = TimeAgoMessages.Builder().withLocale(Locale("short")).build()
                // distinct() drops a repeated label, so matching ends show once rather than as "x
                // - x".
                listOf(list.first(), list.last())
                    .map { time ->
                        TimeAgo.using(
                            Instant.now().toEpochMilli() - time,
                            shortTimeAgoMessages
                        )
                    }.distinct()
                    .joinToString(prefix = "", separator = " - ", postfix = "")
            }

        }

    fun version(node: String): ObservableValue<String> = repository.versionPerBrokerProperty.nonNullObjectBinding {
        it?.get(node) ?: "?"
    }

    fun inputArguments(node: String): ObservableValue<ObservableList<String>> = repository.inputArgumentsPerBrokerProperty.nonNullObjectBinding {
        (it?.get(node) ?: listOf()).sorted().asObservable()
    }

    fun urp(node: String): ObservableValue<Int> = repository.urpPerBrokerProperty.nonNullObjectBinding {
        // -1 marks a broker with no value, which keeps it apart from a real count of zero.
        it?.get(node) ?: -1
    }

    fun setBytesInOut(nodes: List<Node>) = nodes.forEach(this::withBytesInOut)

    fun withBytesInOut(node: Node): Node {
        // bind() replaces any earlier binding on the property, and a host missing from the map
        // reads as 0.0.
        node.metrics.bytesInProperty.bind(
            repository
                .bytesInPerBrokerProperty
                .nonNullObjectBinding { it?.get(node.host) ?: 0.0 }
        )
        node.metrics.bytesOutProperty.bind(
            repository
                .bytesOutPerBrokerProperty
                .nonNullObjectBinding { it?.get(node.host) ?: 0.0 }
        )
        return node
    }
}
