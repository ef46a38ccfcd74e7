/*
 * Builds the topics tab title from the list size. A null list yields "Topics (0)", and three
 * topics give "Topics (3)".
 */
package io.alrelin.kstreams

import javafx.collections.ObservableList

object KafkaStreamsDetailedViewTopicsTitle : (ObservableList<KafkaStreamsTopic>?) -> String? {
    override fun invoke(propertyValue: ObservableList<KafkaStreamsTopic>?): String? {
        return "Topics (${propertyValue?.size ?: 0})"
    }
}
