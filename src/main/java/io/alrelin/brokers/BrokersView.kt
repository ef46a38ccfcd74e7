/*
 * Shows a brokers card for the selected Kafka cluster and fills it from coroutines launched in the
 * view's own scope. A forced load starts three independent jobs on the JavaFX dispatcher: one for
 * info blocks, one for the broker list and one for the cluster id. The broker job publishes nodes
 * first. It then runs partition and size loading, which are given the same broker list and then
 * re-sort tv, so tv must be initialised before then.
 */
package io.alrelin.brokers

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.controllers.InfoBlocksController
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.metrics.MetricsController
import io.alrelin.models.Node
import io.alrelin.models.settings.AlrelinConfigJson
import io.alrelin.notification.NotificationController
import io.alrelin.views.components.InfoBlock
import io.alrelin.views.components.RefreshableView
import io.alrelin.views.components.blockCard
import javafx.beans.property.SimpleStringProperty
import javafx.scene.control.TableView
import javafx.scene.layout.VBox
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.javafx.JavaFx
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import tornadofx.asObservable
import tornadofx.vbox
import kotlin.coroutines.CoroutineContext

class BrokersView : RefreshableView(Cluster.Brokers, "Brokers"), CoroutineScope {

    /**
     * Supervisor job, so a failing load coroutine does not cancel its siblings or the view's
     * scope.
     */
    private val job = SupervisorJob()
    internal val logger: Logger = LoggerFactory.getLogger(this.javaClass)
    /**
     * Logs exceptions that escape launched coroutines rather than letting them reach the thread's
     * default handler.
     */
    private val handler = CoroutineExceptionHandler { _, throwable ->
        logger.error(throwable.message, throwable)
    }
    /**
     * Dispatchers.JavaFx runs every launched block on the FX thread, so the observable lists and
     * clusterId are changed there.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.JavaFx + CoroutineName("Brokers") + handler

    internal val kafkaAdminController: KafkaAdminController by inject(scope)
    internal val metricsController: MetricsController by inject(scope)
    private val infoBlocksController: InfoBlocksController by inject(scope)
    internal val featureController: FeatureController by inject(scope)
    internal val notificationController: NotificationController by inject(scope)

    private val brokersInfo = mutableListOf<InfoBlock>().asObservable()

    internal val nodes = mutableListOf<Node>().asObservable()
    internal val clusterId = SimpleStringProperty()

    internal lateinit var tv: TableView<Node>

    /**
     * Throws when no cluster is selected, because of the non-null assertion.
     */
    internal val alrelinConfig: AlrelinConfigJson get() = kafkaAdminController.selectedCluster!!.alrelinConfig

    override val root: VBox = vbox {
        blockCard("BROKERS", brokersInfo) {
            BrokersViewCard(this@BrokersView)(this)
        }

    }

    /**
     * Does nothing unless forceRefresh is true.
     */
    override fun load(forceRefresh: Boolean) {
        if (forceRefresh) {

            launch {
                val infos = infoBlocksController.getBrokersInfo(this@launch)
                brokersInfo.setAll(infos)
            }

            launch {

                val brokers = kafkaAdminController.kafkaAdmin.listBrokers()
                // Metrics are applied to the broker list before it is published to nodes.
                if (metricsController.enabled.value) {
                    metricsController.brokerMetrics.setBytesInOut(brokers)
                }
                nodes.setAll(brokers)

                // partitions and sizes are fetched independently; one failing doesn't cancel the other
                supervisorScope {
                    launch { loadPartitions(brokers) }
                    launch { loadSizes(brokers) }
                }
            }

            launch {
                // On failure the error message is shown in place of the id.
                clusterId.value = kafkaAdminController.kafkaAdminSafe.clusterId().fold({ it.message }) { it.value }
            }
        }
    }

}
