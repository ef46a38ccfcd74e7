/*
 * Shows one connector as two cards stacked in a vertical box and keeps its state current by
 * calling connectController.updateInfo on the JavaFX dispatcher. The view is its own coroutine
 * scope. The polling job starts when the fields are initialized, load adds an immediate fetch, and
 * onUndock cancels the scope, which stops both. Fields initialize in order, so the init block
 * binds topicsWithMetrics before root builds the cards that receive this view.
 */
package io.alrelin.connect

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.connect.fx.ConnectorTopic
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.metrics.MetricsController
import io.alrelin.nonNullObjectBinding
import io.alrelin.views.components.RefreshableFragment
import io.alrelin.views.components.card
import javafx.beans.property.SimpleListProperty
import javafx.scene.layout.VBox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import tornadofx.asObservable
import tornadofx.vbox

class ConnectorView : RefreshableFragment(Cluster.Connect.Connector, "Connector"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    private val kafkaAdminController: KafkaAdminController by inject()
    internal val metricsController: MetricsController by inject()
    internal val connectController: ConnectController by inject()
    internal val featureController: FeatureController by inject()
    val connectorFx: ConnectorFX by param()
    internal val topicsWithMetrics = SimpleListProperty<ConnectorTopic>()
    internal val logger = LoggerFactory.getLogger(this::class.java)

    // Refreshes the connector state every 5 seconds until the scope is cancelled
    internal val cronJob = launch {
        // The delay comes first, so the first poll runs five seconds after creation and the first
        // fetch comes from load; delay is also where cancellation ends the loop.
        while (true) {
            delay(5000)
            fetchConnectorState()
        }
    }

    init {
        // The binding is recomputed whenever connectorFx.topics changes, and a null list is
        // treated as empty.
        topicsWithMetrics.bind(connectorFx.topics.nonNullObjectBinding {
            val topics = (it ?: emptyList()).map { ConnectorTopic(it) }
            // Each recomputation creates new ConnectorTopic objects, so their byte in/out metrics
            // are set again every time.
            metricsController.topicMetrics.setBytesInOut(topics)
            topics.asObservable()
        })
    }

    override val root: VBox = vbox(10) {
        card(ConnectorCard(this@ConnectorView))
        card(ConnectorRootCard(this@ConnectorView))
    }

    override fun onUndock() {
        // Once cancelled, the scope runs no new coroutines, so a later load or a second docking of
        // the same instance fetches nothing.
        this@ConnectorView.cancel()
        super.onUndock()
    }

    override fun load(forceRefresh: Boolean) {
        // Forced or not, every load fetches the connector state.
        launch {
            fetchConnectorState()
        }
    }

    /**
     * A one-element list, so only this connector is updated.
     */
    private suspend fun fetchConnectorState() = connectController.updateInfo(listOf(connectorFx))
}
