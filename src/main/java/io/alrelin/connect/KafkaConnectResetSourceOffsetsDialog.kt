/*
 * Shows a dialog where the user picks a Kafka Connect offsets topic, searches it for this
 * connector's source offset entries, lists what is found in a table and resets the selected entry.
 * The JavaFX properties below are the state shared by the controls, the search and the helper
 * objects. OffsetsTopicLoader and LookupLaunchAction get the whole dialog, so they can use the
 * same properties. A search runs as one job that gathers two flows from the service: one for
 * progress and one for found entries. The search can be stopped by pressing the same button again.
 */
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
import tornadofx.label
import tornadofx.paddingAll
import tornadofx.plusAssign
import tornadofx.progressbar
import tornadofx.tableview

/**
 * The class is its own coroutine scope on the JavaFx dispatcher. Any launch here without an
 * explicit dispatcher runs on the UI thread.
 */
class KafkaConnectResetSourceOffsetsDialog : TrackableFragment(
  Cluster.Connect.Connectors.SourceOffsets,
  "Kafka Connect Reset Source Offsets"
), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

  val admin by inject<KafkaAdminController>()
  /**
   * This may be null, and then connectorName holds null and that null goes into every lookup
   * request.
   */
  val fx: ConnectorFX? by param()
  val origin: AnalyticsObject by param()
  private val pluginsResources by inject<PluginsResourcesKotlinLive>()
  private val networkController by inject<NetworkOptionsController>()
  internal val logger = LoggerFactory.getLogger(javaClass)

  internal val allTopics = SimpleListProperty<String>(FXCollections.observableArrayList())
  internal val allOptions = SimpleListProperty<SourceOffsetsOption>(FXCollections.observableArrayList())
  internal val searchProgress = SimpleDoubleProperty(0.0)
  internal val selectedOffsetKey = SimpleObjectProperty<SourceOffsetsOption>()
  /**
   * This is read once, when the dialog is built, so later changes to fx are not seen.
   */
  internal val connectorName = SimpleStringProperty(fx?.name)
  internal val kafkaConnectOffsetsTopic = SimpleStringProperty()
  internal val atLeastOneLookupDone = SimpleBooleanProperty(false)
  internal val loading = SimpleBooleanProperty(false)

  /**
   * The !! throws when no cluster is selected, so the dialog can only be opened while one is.
   */
  private val selectedCluster = admin.selectedCluster!!

  init {
    analyticsProperties = origin(origin)
  }

  /**
   * This must be declared after selectedCluster, because Kotlin runs initializers in declaration
   * order.
   */
  internal val service = KafkaConnectTopicsService(
    selectedCluster.allConfigs(
      pluginsResources,
      networkController.networkOptions.raw().certificateConfig
    )
  )

  init {
    // This starts as soon as the dialog is built and ends with the rest of the scope in onUndock.
    launch { OffsetsTopicLoader(this@KafkaConnectResetSourceOffsetsDialog)(this) }
  }

  override val root = BorderPane().apply {
    addClass(AlrelinStyles.card)
    paddingAll = 10

    prefWidth = 1000.0
    prefHeight = 600.0

    top = VBox(5.0).apply {
      with(kExtensions) { label("(Advanced) If you need your Source connector to re-consume all its source data, then this is the place to be.").wrap() }
      with(kExtensions) { label("It's possible to manually inject a \"reset\" marker into the source offsets of its tasks when the connector is *stopped*. After restarting the connector, its tasks will consume the source data like it was the first time.").wrap() }
      this += kComponents.separatorV()
    }
    center = VBox(5.0).apply {
      hbox {
        // The chosen value is the topic that the search reads and the reset writes to.
        combobox(kafkaConnectOffsetsTopic, allTopics)
        button("SEARCH") {
          // The same button starts a search or cancels the running one, depending on loading.
          action { startOrStopLookupJob(this) }
        }
        progressbar(searchProgress)
      }
      tableview(allOptions) {
        // Each row shows the option's toString.
        column<SourceOffsetsOption, String>("Source offsets") { SimpleStringProperty(it.value.toString()) }
        bindSelected(selectedOffsetKey)
      }
    }
    // Reset stays disabled until a topic is chosen and a row is selected.
    bottom = with(kComponents) { this@KafkaConnectResetSourceOffsetsDialog.kbuttonbar(
      Cluster.Connect.Connectors.SourceOffsets,
      this@KafkaConnectResetSourceOffsetsDialog,
      KUnion.Raw("RESET SOURCE OFFSETS"),
      KUnion.fa(FontAwesomeIcon.CLOSE),
      kafkaConnectOffsetsTopic.isNotEmpty.and(selectedOffsetKey.isNotNull),
    ) {
      // The dialog stays open after the reset, which is reported in an information dialog.
      LookupLaunchAction(this@KafkaConnectResetSourceOffsetsDialog, this@apply)()
    } }
  }

  private var currentLookupJob: Job? = null

  override fun onUndock() {
    // This cancels every coroutine of the dialog, including a running search and the topic loader.
    cancel()
  }

  // Cancels the running lookup if there is one, otherwise starts a new one
  internal fun startOrStopLookupJob(node: Node) {
    // loading tells apart the two presses of the toggle button.
    if (loading.value) {
      currentLookupJob?.cancel()
      loading.value = false
    } else {
      // The earlier results and progress are cleared, so results from two searches never mix.
      atLeastOneLookupDone.value = true
      loading.value = true
      searchProgress.value = 0.0
      allOptions.clear()
      val job = launchWithProgress(node) {
        val scope = this
        val (progressFlow, connectorOffsetsFoundFlow) = service.findConnectorSourceOffsets(
          scope,
          KafkaConnectFindSourceOffsetsRequest(
            KTopic(kafkaConnectOffsetsTopic.value),
            connectorName.value
          )
        )
        launch(Dispatchers.JavaFx) {
          // When progress reaches 1.0 the search's own scope is cancelled, which also stops the
          // result collector. Lower values such as 0.5 only move the bar.
          progressFlow.collect { progress ->
            searchProgress.value = progress
            // The lookup is over once the whole offsets topic has been read
            if (progress >= 1.0) scope.cancel()
          }
        }
        launch(Dispatchers.JavaFx) {
          // Entries are added in the order they arrive, so the table fills while the search runs.
          connectorOffsetsFoundFlow.collect { allOptions.add(it) }
        }
      }
      // This runs both when the search ends normally and when it is cancelled. The handler may run
      // off the UI thread, so the loading reset is sent back to the JavaFx dispatcher.
      job.invokeOnCompletion {
        logger.debug("Stopping Connector offsets lookup...")
        launch(Dispatchers.JavaFx) { loading.value = false }
      }
      currentLookupJob = job
    }
  }
}
