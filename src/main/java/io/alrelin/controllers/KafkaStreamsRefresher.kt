/*
 * Adapts InfoBlocksController.refreshAllKafkaStreams into a callback that takes one
 * KafkaStreamsFX. It hands on the held count, streams list, four topic counts, stores, warning and
 * limit unchanged on every call.
 */
package io.alrelin.controllers

import io.alrelin.feature.Limit
import io.alrelin.kstreams.KafkaStreamsFX
import javafx.beans.property.SimpleObjectProperty
import javafx.collections.ObservableList

/**
 * Holds every property refreshAllKafkaStreams needs, so it can be passed on as a one-argument callback.
 */
class KafkaStreamsRefresher(
        private val count: SimpleObjectProperty<Int>,
        private val kafkaStreamsFx: ObservableList<KafkaStreamsFX>,
        private val inTopics: SimpleObjectProperty<Int>,
        private val outTopics: SimpleObjectProperty<Int>,
        private val intermediateTopics: SimpleObjectProperty<Int>,
        private val internalTopics: SimpleObjectProperty<Int>,
        private val stores: SimpleObjectProperty<Int>,
        private val warningMessage: SimpleObjectProperty<String>,
        private val controller: InfoBlocksController,
        private val limit: Limit
) {
    /**
     * The KafkaStreamsFX argument is not used, so any instance triggers the same full refresh over
     * the same stored properties.
     */
    operator fun invoke(
            it: KafkaStreamsFX
    ) = controller.refreshAllKafkaStreams(
            count,
            kafkaStreamsFx,
            inTopics,
            outTopics,
            intermediateTopics,
            internalTopics,
            stores,
            warningMessage,
            limit
    )
}
