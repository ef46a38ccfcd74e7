/*
 * Shows Kafka Streams applications in a card whose actions and content get this view. load reads
 * the service's list on the JavaFX dispatcher and fills a sorted list that can be filtered by
 * text. The view also opens the reset and import dialogs and swaps the current history entry for
 * an application's detailed view.
 */
package io.alrelin.kstreams

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.app.Alrelin
import io.alrelin.common.scala.features.KstreamsLimit
import io.alrelin.controllers.InfoBlocksController
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.feature.Limit
import io.alrelin.kstreams.reset.KafkaStreamsResetApplicationDialog
import io.alrelin.metrics.MetricsController
import io.alrelin.smartContains
import io.alrelin.views.components.RefreshableView
import io.alrelin.views.components.actions
import io.alrelin.views.components.blockCard
import io.alrelin.views.components.content
import javafx.beans.property.SimpleStringProperty
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.javafx.JavaFx
import tornadofx.SortedFilteredList

class KafkaStreamsView: RefreshableView(Cluster.Streams, "Kafka Streams"), CoroutineScope {

    /**
     * Coroutines launched here run on the JavaFX thread, so load can change the UI-bound list
     * directly; all of them share one Job.
     */
    override val coroutineContext : CoroutineContext = Job() + Dispatchers.JavaFx + CoroutineName("KafkaStreams")

    internal val kafkaAdminController: KafkaAdminController by inject()
    private val metricsController: MetricsController by inject()
    private val infoBlocksController: InfoBlocksController by inject()
    internal val featureController: FeatureController by inject()

    internal val streamsFilterValue = SimpleStringProperty("")
    internal val filteredStreams = SortedFilteredList<KafkaStreamsFX>().apply {
        // This re-filters whenever the query changes. An empty query shows every entry; otherwise
        // an entry matches on its application id or on any input or output topic.
        filterWhen(streamsFilterValue) { query, streams ->
            query.isEmpty()
                    || streams.applicationId.smartContains(query)
                    || streams.topicsIn.any { it.smartContains(query) }
                    || streams.topicsOut.any { it.smartContains(query) }
        }
    }

    /**
     * Initializers run in order, so limit must be set before root, which passes it to the info
     * block.
     */
    internal val limit: Limit = featureController.getLimit(KstreamsLimit.getInstance())
    override val root = blockCard("KAFKA STREAMS", infoBlocksController.getKafkaStreamsInfo(limit)) {
        actions(RootActions(this@KafkaStreamsView))
        content(KafkaStreamsContent(this@KafkaStreamsView))

    }


    override fun load(forceRefresh: Boolean) {
        launch {
            val kss = kafkaAdminController.kafkaStreamsService.readOnlyList()
            // setAll replaces all entries in one change with whatever limit.applyOn returns for
            // the list that was read.
            filteredStreams.items.setAll(limit.applyOn(kss))
        }
    }

    internal fun openKafkaStreamsResetDialog(fx: KafkaStreamsFX?) {
        KafkaStreamsResetApplicationDialog(kafkaAdminController, kafkaAdminController.kafkaStreamsService, fx).openModal(owner = currentWindow)
    }

    internal fun openImportTopologyDialog() {
        // The trailing block reloads the list with forceRefresh set.
        KafkaStreamsImportTopologyDialog(kafkaAdminController, kafkaAdminController.kafkaStreamsService) {
            load(forceRefresh = true)
        }.openModal(owner = currentWindow)
    }

    internal fun gotoDetails(fx: KafkaStreamsFX) {
        // The detailed view gets the same controllers and service as this view.
        Alrelin.history.replace {
            KafkaStreamsDetailedView(
                kafkaAdminController = kafkaAdminController,
                metricsController = metricsController,
                featureController = featureController,
                service = kafkaAdminController.kafkaStreamsService,
                kafkaStreamsFx = fx
            )
        }
    }

}
