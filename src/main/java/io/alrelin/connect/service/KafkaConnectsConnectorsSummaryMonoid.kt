/*
 * Merges connector summaries by concatenating their failed-instance and connector lists, so any
 * number of summaries can be folded into one.
 */
package io.alrelin.connect.service

import arrow.typeclasses.Monoid

object KafkaConnectsConnectorsSummaryMonoid :
    Monoid<KafkaConnectsConnectorsSummary> {
        /**
         * Two empty lists make the identity element.
         */
        override fun empty(): KafkaConnectsConnectorsSummary =
            KafkaConnectsConnectorsSummary(emptyList(), emptyList())
        /**
         * Receiver entries come first, and duplicates are kept.
         */
        override fun KafkaConnectsConnectorsSummary.combine(b: KafkaConnectsConnectorsSummary): KafkaConnectsConnectorsSummary =
            KafkaConnectsConnectorsSummary(
                this.failedInstances + b.failedInstances,
                this.connectors + b.connectors
            )
    }
