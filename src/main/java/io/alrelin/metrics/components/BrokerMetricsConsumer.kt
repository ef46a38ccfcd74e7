/*
 * Turns the repository's per-broker map properties into display bindings that recompute when those
 * properties change. A null map or an unknown broker gives a placeholder: "?" for text, -1 for URP
 * and an empty list for arguments.
 */
package io.alrelin.metrics.components

import com.github.marlonlom.utilities.timeago.TimeAgo
import com.github.marlonlom.utilities.timeago.TimeAgoMessages
import io.alrelin.metrics.repository.MetricsRepository
import io.alrelin.nonNullObjectBinding
import java.time.Instant
import java.util.Locale
import javafx.collections.ObservableList
import javafx.beans.value.ObservableValue
import tornadofx.asObservable

class BrokerMetricsConsumer(val repository: MetricsRepository) {
    fun version(node: String): ObservableValue<String> = repository.versionPerBrokerProperty.nonNullObjectBinding {
        it?.get(node) ?: "?"
    }

    /**
     * Shows a version only when all brokers report the same one; mixed versions or no brokers give
     * "?".
     */
    val versions: ObservableValue<String> = repository.versionPerBrokerProperty.nonNullObjectBinding {
        it?.values?.distinct()?.singleOrNull() ?: "?"
    }

    val uptimes: ObservableValue<String> = repository.uptimePerBrokerProperty.nonNullObjectBinding {
        it?.run {
            // An empty map becomes [-1] so that first() and last() never throw.
            val items = values.toList().ifEmpty { listOf(-1L) }
            // Uses the first and last entries in map order, not a sorted minimum and maximum; if
            // both render the same text, distinct leaves one value, otherwise they are joined as
            // "a - b".
            val boundaries = listOf(items.first(), items.last())
            val shortTimeAgoMessages = TimeAgoMessages.Builder().withLocale(Locale("short")).build()
            boundaries.map {
                // Treats each uptime as milliseconds, so subtracting it from now gives the start
                // instant for TimeAgo to format.
                TimeAgo.using(Instant.now().toEpochMilli() - it, shortTimeAgoMessages)
            }.distinct().joinToString(" - ")
        } ?: "?"
    }

    fun inputArguments(node: String): ObservableValue<ObservableList<String>> = repository.inputArgumentsPerBrokerProperty.nonNullObjectBinding {
        (it?.get(node) ?: emptyList()).sorted().asObservable()
    }

    fun urp(node: String): ObservableValue<Int> = repository.urpPerBrokerProperty.nonNullObjectBinding {
        it?.get(node) ?: -1
    }
}
