package io.alrelin.connect

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon

import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.origin
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.connect.service.KafkaConnectFindSourceOffsetsRequest
import io.alrelin.connect.service.KafkaConnectTopicsService
import io.alrelin.connect.service.SourceOffsetsOption
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.controllers.NetworkOptionsController
import io.alrelin.kafka.models.KTopic
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kExtensions
import io.alrelin.launchWithProgress
import io.alrelin.plugins.PluginsResourcesKotlinLive
import io.alrelin.styles.AlrelinStyles

import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections
import javafx.scene.Node
import javafx.scene.layout.BorderPane
import javafx.scene.layout.VBox

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

import tornadofx.action
import tornadofx.addClass
import tornadofx.bindSelected
import tornadofx.button
import tornadofx.column
import tornadofx.combobox
import tornadofx.hbox
import tornadofx.inject
import tornadofx.label
import tornadofx.param
import tornadofx.paddingAll
import tornadofx.plusAssign
import tornadofx.progressbar
import tornadofx.tableview

class KafkaConnectResetSourceOffsetsDialog : TrackableFragment(
  Cluster.Connect.Connectors.SourceOffsets,
  "Kafka Connect Reset Source Offsets"
), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

  val admin by inject<KafkaAdminController>()
  val fx: ConnectorFX? by param()
  val origin: AnalyticsObject by param()
  private val pluginsResources by inject<PluginsResourcesKotlinLive>()
  private val networkController by inject<NetworkOptionsController>()
  private val logger = LoggerFactory.getLogger(javaClass)

  private val allTopics = SimpleListProperty<String>(FXCollections.observableArrayList())
  private val allOptions = SimpleListProperty<SourceOffsetsOption>(FXCollections.observableArrayList())
  private val searchProgress = SimpleDoubleProperty(0.0)
  private val selectedOffsetKey = SimpleObjectProperty<SourceOffsetsOption>()
  /**
   * This is read once, when the dialog is built. A null connector leaves the name empty, and that
   * name is what the lookup and the reset use.
   */
  private val connectorName = SimpleStringProperty(fx?.name)
  private val kafkaConnectOffsetsTopic = SimpleStringProperty()
  private val atLeastOneLookupDone = SimpleBooleanProperty(false)
  private val loading = SimpleBooleanProperty(false)

  /**
   * This throws when the dialog opens with no cluster selected, since the service below needs that
   * cluster's configs.
   */
  private val selectedCluster = admin.selectedCluster!!

  init {
    analyticsProperties = origin(origin)
  }

  private val service = KafkaConnectTopicsService(
    selectedCluster.allConfigs(
      pluginsResources,
      networkController.networkOptions.raw().certificateConfig
    )
  )

  /**
   * This runs after the service is built, because property initialisers and init blocks run in the
   * order they are declared.
   */
  init {
    launch { allTopics.setAll(service.listTopics()) }
  }

  override val root = BorderPane().apply {
    addClass(AlrelinStyles.card)
    paddingAll = 10

    prefWidth = 1000.0
    prefHeight = 600.0

    top = VBox(5.0).apply {
      kExtensions.wrap(label("(Advanced) If you need your Source connector to re-consume all its source data, then this is the place to be."))
      kExtensions.wrap(label("It's possible to manually inject a \"reset\" marker into the source offsets of its tasks when the connector is *stopped*. After restarting the connector, its tasks will consume the source data like it was the first time."))
      this += kComponents.separatorV()
    }
    center = VBox(5.0).apply {
      hbox {
        combobox(kafkaConnectOffsetsTopic, allTopics)
        button("SEARCH") {
          action { startOrStopLookupJob(this) }
        }
        progressbar(searchProgress)
      }
      tableview(allOptions) {
        column<SourceOffsetsOption, String>("Source offsets") { SimpleStringProperty(it.value.toString()) }
        bindSelected(selectedOffsetKey)
      }
    }
    bottom = kComponents.kbuttonbar(
      this@KafkaConnectResetSourceOffsetsDialog,
      Cluster.Connect.Connectors.SourceOffsets,
      this@KafkaConnectResetSourceOffsetsDialog,
      KUnion.Raw("RESET SOURCE OFFSETS"),
      KUnion.fa(FontAwesomeIcon.CLOSE),
      kafkaConnectOffsetsTopic.isNotEmpty.and(selectedOffsetKey.isNotNull),
    ) {
      service.resetSourceOffsets(
        KTopic(kafkaConnectOffsetsTopic.value),
        connectorName.value,
        selectedOffsetKey.value
      )
      // The dialog closes only after the reset call returns. If that call throws, the dialog stays
      // open.
      close()
    }
  }

  private var currentLookupJob: Job? = null

  /**
   * Closing the dialog cancels its coroutine scope, which stops the topic listing and any running
   * lookup with it.
   */
  override fun onUndock() {
    cancel()
  }

  // Cancels the running lookup if there is one, otherwise starts a new one
  private fun startOrStopLookupJob(node: Node) {
    // While loading, the same button acts as a stop. Cancelling only requests the stop, so loading
    // is cleared here at once rather than waiting for the completion callback.
    if (loading.value) {
      currentLookupJob?.cancel()
      loading.value = false
    } else {
      atLeastOneLookupDone.value = true
      loading.value = true
      searchProgress.value = 0.0
      // Results from a previous search are dropped before a new one starts, so the table only
      // shows options for the current topic.
      allOptions.clear()
      val job = launchWithProgress(node) {
        // The lookup body's own scope is passed to the service, so cancelling this scope also
        // stops the service's flows and ends the job.
        val scope = this
        val (progressFlow, connectorOffsetsFoundFlow) = service.findConnectorSourceOffsets(
          scope,
          KafkaConnectFindSourceOffsetsRequest(
            KTopic(kafkaConnectOffsetsTopic.value),
            connectorName.value,
            null
          )
        )
        launch(Dispatchers.JavaFx) {
          progressFlow.collect { progress ->
            searchProgress.value = progress
            // The lookup is over once the whole offsets topic has been read
            if (progress >= 1.0) scope.cancel()
          }
        }
        launch(Dispatchers.JavaFx) {
          connectorOffsetsFoundFlow.collect { allOptions.add(it) }
        }
      }
      // This runs however the job ends (done, cancelled or failed), so loading is always reset. It
      // is set on the JavaFX dispatcher because the callback may run on another thread.
      job.invokeOnCompletion {
        logger.debug("Stopping Connector offsets lookup...")
        launch(Dispatchers.JavaFx) { loading.value = false }
      }
      currentLookupJob = job
    }
  }
}
