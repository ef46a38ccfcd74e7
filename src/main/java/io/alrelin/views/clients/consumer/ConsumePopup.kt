/*
 * Builds a Kafka consumer window with three parts: an options form bound to a copied consumer
 * template, a results area with record, top-key and partition tables, and a bar of actions. START
 * or RESUME turns the options into a ConsumeRequest and launches a coroutine that collects consume
 * events on Dispatchers.Default. For each event, onEvent decodes the record and fills a buffer,
 * pending positions and key counts, all guarded by one lock. A ticker on the JavaFX thread calls
 * updateUI every UI_DEBOUNCE milliseconds to move that shared state into the observable lists, and
 * it runs once more after the run ends. A checkpoint, updated from every event, lets a stopped run
 * resume from where it stopped, and clearResults resets it together with the buffers.
 */
package io.alrelin.views.clients.consumer

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.checkcombobox
import io.alrelin.client.consumeRecords
import io.alrelin.common.scala.features.Schemaregistry
import io.alrelin.consumer.kafka.ConsumeCheckpoint
import io.alrelin.consumer.kafka.ConsumeEvent
import io.alrelin.consumer.kafka.ConsumeRequest
import io.alrelin.consumer.kafka.DecodedRecord
import io.alrelin.consumer.kafka.JsonPaths
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.fail
import io.alrelin.menuexporter
import io.alrelin.onUserSelect
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.feature.FeatureController
import io.alrelin.human
import io.alrelin.kafka.models.ConsumeTopicException
import io.alrelin.kjavafx.CategoryMenuObj
import io.alrelin.plugins.PluginsResourcesKotlinLive
import io.alrelin.safeAlert
import io.alrelin.views.clients.InjectPluginsResourcesKotlinLive
import io.alrelin.views.clients.OffsetTimestamp
import io.alrelin.views.clients.PartitionConsumptionInfo
import io.alrelin.views.clients.RecordBuffer
import io.alrelin.views.clients.RecordBufferByKey
import io.alrelin.views.clients.SimpleRecordBuffer
import io.alrelin.views.components.datetimepicker
import java.time.format.DateTimeFormatter
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleLongProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ObservableValue
import javafx.collections.FXCollections
import javafx.scene.Node
import javafx.scene.control.CheckMenuItem
import javafx.scene.control.Label
import javafx.scene.control.ProgressBar
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.control.TabPane
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.control.TextInputDialog
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.kafka.clients.consumer.ConsumerRecord
import org.apache.kafka.common.TopicPartition
import tornadofx.Form
import tornadofx.Fragment
import tornadofx.ListCellFragment
import tornadofx.action
import tornadofx.add
import tornadofx.asObservable
import tornadofx.button
import tornadofx.cellFormat
import tornadofx.checkbox
import tornadofx.column
import tornadofx.readonlyColumn
import tornadofx.combobox
import tornadofx.disableWhen
import tornadofx.enableWhen
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.item
import tornadofx.label
import tornadofx.menubutton
import tornadofx.paddingAll
import tornadofx.paddingTop
import tornadofx.spacer
import tornadofx.stackpane
import tornadofx.stringBinding
import tornadofx.tab
import tornadofx.tableview
import tornadofx.textarea
import tornadofx.visibleWhen
import io.alrelin.bindChildTo
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.onChangeSelfCleaning
import io.alrelin.schemaregistry.SchemaRegistryController
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.clusterconfiguration.ClusterConfigurationView
import javafx.beans.property.Property
import javafx.event.EventTarget
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.control.ListView
import javafx.scene.control.TextArea
import javafx.scene.control.TextField
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.Field
import tornadofx.UIComponent
import tornadofx.ValidationContext
import tornadofx.ValidationTrigger
import tornadofx.addClass
import tornadofx.cellFragment
import tornadofx.field
import tornadofx.fieldset
import tornadofx.listview
import tornadofx.onChange
import tornadofx.paddingVertical
import tornadofx.textfield
import javafx.util.converter.NumberStringConverter
import tornadofx.vbox
import tornadofx.vgrow

/**
 * Returns true only when the selected cluster has a schema registry configured and the schema
 * registry controller reports that its cluster id matches. Both must hold, so a configured
 * registry that belongs to another cluster counts as absent. The selected cluster is read at the
 * moment of the call.
 */
fun hasSchemaRegistry(kafkaAdminController: KafkaAdminController, srController: SchemaRegistryController): Boolean {
    val cluster = kafkaAdminController.selectedClusterProperty.value
    return cluster.schemaRegistry.raw().configured && srController.clusterIdMatches
}

/**
 * Creates a vertically oriented form field whose label column has the same minimum, preferred and
 * maximum width, so fields stacked in one column line up. It then runs op on the field so the
 * caller can add the inputs.
 */
internal fun EventTarget.myField(
    name: String,
    width: Double = 120.0,
    op: Field.() -> Unit = {}
) =
    field(name, Orientation.VERTICAL) {
        // The cast expects the vertical orientation to give a VBox input container; inputs are
        // left-aligned with no spacing between them.
        inputContainer.apply {
            (this as VBox).alignment = Pos.CENTER_LEFT
            this.spacing = 0.0
        }
        paddingVertical = 16.0
        labelContainer.apply {
            prefWidth = width
            minWidth = width
            maxWidth = width
        }

        // op runs last, so anything it sets overrides the layout chosen above.
        op(this)
    }

/**
 * Adds a growing VBox whose child follows the filter property through bindChildTo and
 * FilterNodeFactory, so choosing another filter kind swaps in the matching editor.
 */
private fun VBox.filterForm(filter: Property<ConsumeFilter>) {
    vbox {
        vgrow = Priority.ALWAYS
        bindChildTo(filter, FilterNodeFactory(this))
    }
}

/**
 * Returns a builder that, run on a VBox, adds key, value and header fields bound to the Contains
 * filter's pattern properties. Each field is optional, and the header field holds two text boxes:
 * one for the header key and one for its value.
 */
internal fun containsEditor(it: ConsumeFilter.Contains): VBox.() -> Unit {
  return {
      myField("Key?") {
          textfield(it.keyPatternProperty) {
              // A preferred width far above the column width lets the text box stretch across the
              // whole field; the other editors use the same value for the same reason.
              prefWidth = 999.0
              promptText = "A key to match. Optional."
          }
      }
      myField("Value?") {
          textfield(it.valuePatternProperty) {
              prefWidth = 999.0
              promptText = "A value to match. Optional."
          }
      }
      myField("Header?") {
          textfield(it.headerKeyPatternProperty) {
              prefWidth = 999.0
              promptText = "Key. Optional."
          }
          textfield(it.headerValuePatternProperty) {
              prefWidth = 999.0
              promptText = "Value. Optional."
          }
      }
  }
}

/**
 * Uses the same layout as containsEditor but binds to the DoesNotContain filter's properties, and
 * its prompts describe patterns that must not match.
 */
internal fun doesNotContainEditor(it: ConsumeFilter.DoesNotContain): VBox.() -> Unit {
  return {
      myField("Key?") {
          textfield(it.keyPatternProperty) {
              prefWidth = 999.0
              promptText = "A key to NOT match. Optional."
          }
      }
      myField("Value?") {
          textfield(it.valuePatternProperty) {
              prefWidth = 999.0
              promptText = "A value to NOT match. Optional."
          }
      }
      myField("Header?") {
          textfield(it.headerKeyPatternProperty) {
              prefWidth = 999.0
              promptText = "Key. Optional."
          }
          textfield(it.headerValuePatternProperty) {
              prefWidth = 999.0
              promptText = "Value. Optional."
          }
      }
  }
}

/**
 * Decorates the text field with the compile error while its text is not a valid regular
 * expression; null text passes. It only reports the error: the text still reaches any property
 * bound to the field.
 */
internal fun TextField.addRegexSoftValidation() {
    val context = ValidationContext()
    context.addValidator(this, textProperty(), ValidationTrigger.OnChange()) {
        if (it != null) {
            try {
                // Compiling the pattern is the whole check; the resulting Regex is discarded and
                // null means the text is valid.
                Regex(it)
                null
            } catch (e: Exception) {
                error(e.message)
            }
        } else null
    }
    // Every text change re-validates the context, so the decoration follows each keystroke.
    textProperty().onChange {
        context.validate()
    }
}

/**
 * Applies the same pattern to a key=value properties text, checked by
 * ClusterConfigurationView.checkPropertiesSyntax. The change listener goes through
 * onChangeSelfCleaning with lifecycleObject, so it is tied to that component's lifecycle rather
 * than to the text area.
 */
private fun <U : UIComponent> TextArea.addPropertiesSoftValidation(lifecycleObject: U) {
    val context = ValidationContext()
    context.addValidator(this, textProperty(), ValidationTrigger.OnChange()) {
        with(ClusterConfigurationView) { checkPropertiesSyntax(it) }
    }
    textProperty().onChangeSelfCleaning(lifecycleObject) {
        context.validate()
    }
}

/**
 * Builds four fields for a JsonPath filter: a path and an expected value for the key, then the
 * same pair for the value. The rows with an empty label sit under the path they belong to. The
 * argument must be a ConsumeFilter.JsonPath, because every field casts it.
 */
internal fun jsonPathEditor(filter: ConsumeFilter): VBox.() -> Unit {
  return {
    myField("Key?") {
      textfield((filter as ConsumeFilter.JsonPath).keyPathProperty) {
        prefWidth = 999.0
        promptText = "eg: .user.addresses[0].city"
      }
    }
    myField("") {
      textfield((filter as ConsumeFilter.JsonPath).keyExpectedProperty) {
        prefWidth = 999.0
        promptText = "eg: Paris"
      }
    }
    myField("Value?") {
      textfield((filter as ConsumeFilter.JsonPath).valuePathProperty) {
        prefWidth = 999.0
        promptText = "eg: .user.addresses[0].city"
      }
    }
    myField("") {
      textfield((filter as ConsumeFilter.JsonPath).valueExpectedProperty) {
        prefWidth = 999.0
        promptText = "eg: Paris"
      }
    }
  }
}

/**
 * Adds two fields for the key and value schema ids of a SchemaId filter; the argument must be a
 * ConsumeFilter.SchemaId because of the casts.
 */
internal fun schemaIdEditor(filter: ConsumeFilter): VBox.() -> Unit {
  return {
    myField("Key Schema ID?") {
      textfield((filter as ConsumeFilter.SchemaId).keySchemaIdProperty) {
        prefWidth = 999.0
        promptText = "eg: 12345"
      }
    }

    myField("Value Schema ID?") {
      textfield((filter as ConsumeFilter.SchemaId).valueSchemaIdProperty) {
        prefWidth = 999.0
        promptText = "eg: 12345"
      }
    }
  }
}

/**
 * Adds one unlabeled field for an AboveSize filter's size threshold. The "#" pattern prints whole
 * numbers without grouping, so 1024 shows as 1024 rather than 1,024.
 */
internal fun aboveSizeEditor(filter: ConsumeFilter): VBox.() -> Unit {
  return {
    myField("") {
      // The field binds to a numeric property through a number converter, so it edits a number rather than free
      // text.
      textfield((filter as ConsumeFilter.AboveSize).maxSizeProperty, NumberStringConverter("#")) {
        prefWidth = 999.0
        promptText = "eg: 1024"
      }
    }
  }
}

/**
 * For an Or filter, adds a growing list view over its nested filters. Each cell is drawn by
 * ConsumePopup.FilterListFragment, so every nested filter gets its own kind menu, editor and
 * add/remove buttons.
 */
internal fun orEditor(filter: ConsumeFilter): VBox.() -> Unit {
  return {
    vgrow = Priority.ALWAYS
    listview((filter as ConsumeFilter.Or).filters) {
      vgrow = Priority.ALWAYS
      addClass(AlrelinStyles.hoverListView)
      cellFragment(fragment = ConsumePopup.FilterListFragment::class)
    }
  }
}

/**
 * Holds the same list view setup as orEditor as a reusable builder for any list of
 * ConsumeFilterFields.
 */
internal val filterFormListView: ListView<ConsumeFilterFields>.() -> Unit = {
  vgrow = Priority.ALWAYS
  addClass(AlrelinStyles.hoverListView)
  cellFragment(fragment = ConsumePopup.FilterListFragment::class)
}

/**
 * The consumer window: topics, start, limit, formats and filter of the consumer (the options of a
 * consumer template), and the records read, newest first. Consuming can be stopped and resumed
 * where it stopped.
 */
class ConsumePopup : Fragment("Consumer"), CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.JavaFx) {
    /**
     * Each controller is resolved by a delegate that receives this fragment's scope.
     */
    private val kafkaAdminController: KafkaAdminController by KafkaAdminControllerDelegate(scope, null)
    private val featureController: FeatureController by FeatureControllerDelegate(scope, null)
    private val clusterConfigurationController: ClusterConfigurationController by ClusterConfigurationControllerDelegate(scope, null)
    private val srController: SchemaRegistryController by SchemaRegistryControllerDelegate(scope, null)
    private val pluginsResourcesKotlin: PluginsResourcesKotlinLive by InjectPluginsResourcesKotlinLive(scope, null)

    /**
     * Optional parameters given when the fragment is found: a topic list and a template to start
     * from; initialTemplate combines them.
     */
    val topicsParam: List<String>? by param()
    val templateParam: ConsumerTemplate? by param()

    /**
     * These cluster-level settings are read once, when the window is built, so later changes to
     * the selected cluster or timezone setting do not reach this window.
     */
    private val selectedCluster = kafkaAdminController.selectedClusterProperty.value
    private val showDatesAsUTC = kafkaAdminController.isUTCTimezone
    /**
     * Schema registry formats and filters are offered only when the cluster has a matching
     * registry and the Schemaregistry feature is active. The value is also stored on the root node
     * so list cells can find it.
     */
    private val hasSR = hasSchemaRegistry(kafkaAdminController, srController) &&
        featureController.isFeatureActive(Schemaregistry.getInstance())
    /**
     * Capacity given to every record buffer this window creates, whichever kind newBuffer picks.
     */
    private val uiMaxSize = selectedCluster.kafkaConsumerConfig.raw().uiMaxSize

    /** The template being edited: a copy, so the saved templates change only on save. */
    private val templateModel = ConsumerTemplateModel(
        this, selectedCluster, pluginsResourcesKotlin, initialTemplate()
    )
    /**
     * Read through a getter, so each use sees whatever templateModel.optionsModel holds at that
     * moment.
     */
    private val optionsModel get() = templateModel.optionsModel

    /**
     * Choices for the topic picker, the consumer group combo box and the subject combo box;
     * loadTopicsAndGroups fills them in a coroutine after the window is built.
     */
    private val allTopics = FXCollections.observableArrayList<String>()
    private val consumerGroups = FXCollections.observableArrayList<String>()
    private val subjects = FXCollections.observableArrayList<String>()
    /**
     * The partitions field as free text. It is parsed back into optionsModel.partitions only by
     * requestedPartitions, when starting or saving, and it is refreshed from the model only on
     * load.
     */
    private val partitionsText = SimpleStringProperty(partitionsToText(optionsModel.partitions.value))

    // Results
    private val records = FXCollections.observableArrayList<ConsumedRecord>()
    /**
     * Rows of the top keys table, rebuilt from keyCounts by updateUI.
     */
    private val keyStats = FXCollections.observableArrayList<KeyStatsKt>()
    /**
     * One row per partition being read; rows are replaced on each Started event and updated in
     * place from pending positions.
     */
    private val partitionsInfo = FXCollections.observableArrayList<PartitionConsumptionInfo>()
    /**
     * Column visibility flags, shared by the records table columns and the Columns menu.
     */
    private val tabular = TabularViewConfiguration()

    /**
     * True while a run is active. It disables the options, templates, top keys box, export and
     * clear, and it enables STOP.
     */
    private val isConsuming = SimpleBooleanProperty(false)
    /**
     * Running total of records handed to the buffer. It keeps growing across resumed runs until
     * clearResults resets it.
     */
    private val keptCount = SimpleLongProperty(0)
    private val statusText = SimpleStringProperty("")

    /** Where the last run stopped; null before the first run and after a clear. */
    private var checkpoint: ConsumeCheckpoint? = null
    /**
     * Set after a run ends and cleared at each start and by clearResults; RESUME needs it true and
     * no run active.
     */
    private val canResume = SimpleBooleanProperty(false)
    /**
     * The current consume coroutine. STOP cancels it, and the run then ends through its finally
     * block.
     */
    private var consumerJob: Job? = null

    // Filled by the collecting thread, emptied on the JavaFX thread by the ticker (guarded by lock)
    private val lock = Any()
    /**
     * clearResults replaces the buffer rather than emptying it, so its kind follows
     * keepLastOccurrenceOnly. A fresh START calls clearResults, so the initial SimpleRecordBuffer
     * is replaced before the first records arrive.
     */
    private var buffer: RecordBuffer = SimpleRecordBuffer(uiMaxSize)
    /**
     * The latest next offset and timestamp per partition since the last UI update.
     */
    private val pendingPositions = mutableMapOf<TopicPartition, OffsetTimestamp>()
    /**
     * Per-key record counts for the top keys table, keyed by decoded key text; null keys are
     * counted under "(null)". Counts accumulate until the results are cleared.
     */
    private val keyCounts = mutableMapOf<String, Long>()
    /**
     * Records added since the last UI update; updateUI moves this count into keptCount and resets
     * it.
     */
    private var pendingKept = 0L

    /**
     * The panes are built here because every collection and property they bind to is declared
     * above root and so is already initialized.
     */
    override val root = BorderPane().apply {
        addClass(AlrelinStyles.card)
        prefWidth = 1200.0
        prefHeight = 800.0
        paddingAll = 10
        // FilterListFragment cells have no reference to this window, so they find hasSR by walking
        // up their parents to this property.
        properties[HAS_SCHEMA_REGISTRY] = hasSR

        top = optionsPane()
        center = resultsPane()
        bottom = actionsBar()
    }

    init {
        // Example: topics [orders, users] give "Consumer: orders, users". An empty or null list
        // gives "Consumer: (no topic)", because ifEmpty turns "" into null and the elvis supplies
        // the fallback.
        titleProperty.bind(optionsModel.topics.stringBinding { "Consumer: " + (it?.joinToString(", ")?.ifEmpty { null } ?: "(no topic)") })
        // Loading runs in a coroutine, so the window can open with empty choices that fill in
        // later.
        loadTopicsAndGroups()
    }

    /**
     * Cancelling this fragment's coroutine scope also cancels the ticker, any consume run and any
     * pending load, since all of them are launched in it.
     */
    override fun onUndock() {
        super.onUndock()
        cancel()
    }

    /**
     * Starts from a clone of the template passed in, or from a new template, so edits go to the
     * copy. A topic list passed in replaces the copy's topics.
     */
    private fun initialTemplate(): ConsumerTemplate {
        val template = templateParam?.clone() ?: ConsumerTemplate()
        topicsParam?.let { template.options.topics = it.toMutableList().asObservable() }
        return template
    }

    /**
     * Puts the cluster's topics, consumer groups and, with a schema registry, non-deleted subjects
     * into the choice lists. Topics are sorted by name; groups and subjects keep the order they
     * are returned in. Any failure in the coroutine shows a single alert through fail.
     */
    private fun loadTopicsAndGroups() {
        launch {
            val admin = kafkaAdminController.kafkaAdmin
            allTopics.setAll(admin.listTopics(true).map { it.name }.sorted())
            consumerGroups.setAll(admin.listAllConsumerGroups().map { it.groupId })
            if (hasSR) {
                subjects.setAll(srController.listSubjectsNotDeleted().subjects.map { it.name })
            }
        }.fail { t -> safeAlert("Error loading the topics of the cluster", t) }
    }

    // ------------------------------------------------------------------ options

    private fun optionsPane(): Node = Form().apply {
        // Lays out four columns side by side: topics, partitions and projection; start and limit;
        // key and value formats; and filter.
        paddingAll = 0
        // The whole form is frozen during a run, because startConsumer has already turned these
        // options into the running request and the captured formats.
        disableWhen(isConsuming)
        // Fields lay themselves out against the fieldset they are in
        fieldset { hbox(20) {
            vbox {
                hgrow = Priority.ALWAYS
                myField("Topics", 90.0) { topicsPicker(this) }
                // The same partition numbers apply to every selected topic; see
                // requestedPartitions.
                myField("Partitions", 90.0) {
                    textfield(partitionsText) {
                        prefWidth = 999.0
                        promptText = "All. Or a list, eg: 0,1,2"
                    }
                }
                myField("Projection", 90.0) {
                    textfield(optionsModel.valueJsonProjection) {
                        prefWidth = 999.0
                        promptText = "Part of a JSON value to show, eg: .user.name. Optional."
                    }
                }
            }
            vbox {
                prefWidth = 300.0
                // The category menu sets optionsModel.from, and the box below rebuilds its editor
                // for the chosen kind through bindChildTo.
                myField("Start") {
                    add(CategoryMenuObj.categoryMenuObj(
                        listOf(CategoryMenuObj("Time", ConsumeFroms.timeBased()), CategoryMenuObj("Offset", ConsumeFroms.offsetBased())),
                        optionsModel.from, { fromLabel(it) }
                    ))
                }
                vbox { bindChildTo(optionsModel.from) { fromEditor(it) } }
                myField("Limit") {
                    add(CategoryMenuObj.categoryMenuObj(
                        listOf(CategoryMenuObj("Global", ConsumeWhile.global()), CategoryMenuObj("Per partition", ConsumeWhile.perPartition())),
                        optionsModel.to, { whileLabel(it) }
                    ))
                }
                // The editor follows the chosen limit kind the same way, and it shows nothing for
                // kinds with no setting.
                vbox { bindChildTo(optionsModel.to) { whileEditor(it) } }
            }
            vbox {
                prefWidth = 300.0
                // The format menus include schema registry formats only when hasSR is true. The
                // settings box below follows the serde model rather than the chosen type.
                myField("Key format") {
                    add(CategoryMenuObj.categoryMenuObj(serdeMenus(ConsumeSerdeType.keyDeserializers(hasSR)), optionsModel.keySerdeType, { serdeLabel(it) }))
                }
                vbox { bindChildTo(optionsModel.keySerde) { serdeEditor(it) } }
                myField("Value format") {
                    add(CategoryMenuObj.categoryMenuObj(serdeMenus(ConsumeSerdeType.valueDeserializers(hasSR)), optionsModel.valueSerdeType, { serdeLabel(it) }))
                }
                vbox { bindChildTo(optionsModel.valueSerde) { serdeEditor(it) } }
                checkbox("Show Avro types", optionsModel.showAvroRawTypes)
                // This option decides which buffer kind newBuffer creates, so it takes effect at
                // the next clear or fresh start.
                checkbox("Keep the last record of each key only", optionsModel.keepLastOccurrenceOnly)
            }
            vbox {
                prefWidth = 320.0
                // The filter menu groups the available filter kinds by category; schema registry
                // filters appear only with hasSR.
                myField("Filter") {
                    add(CategoryMenuObj.categoryMenuObj(
                        ConsumeFilter.available(hasSR).map { (kind, filters) -> CategoryMenuObj(kind.label, filters) },
                        optionsModel.filter, { filterLabel(it) }
                    ))
                }
                filterForm(optionsModel.filter)
            }
        } }
    }

    /**
     * Puts a checkable topic picker in the field and keeps its checks and the template's topic
     * list in step in both directions.
     */
    private fun topicsPicker(field: Field) {
        val picker = field.checkcombobox(allTopics) { prefWidth = 999.0 }
        // Checks follow the template's topics (once the topics are loaded, and when a template is
        // loaded); the template follows the checks.
        var syncing = false
        // Rebuilds the checks from the template's topics and skips topics that are not in
        // allTopics. A template naming a topic that is not loaded therefore shows no check for it,
        // but it keeps that topic until the user changes the checks.
        fun checkFromModel() {
            // syncing stops the checkedItems listener from writing intermediate states back into
            // the model, such as the empty list right after clearChecks.
            syncing = true
            picker.checkModel.clearChecks()
            optionsModel.topics.value.orEmpty().forEach { topic ->
                if (topic in allTopics) picker.checkModel.check(topic)
            }
            syncing = false
        }
        // Runs again when the topic list arrives and whenever a template is loaded; these
        // listeners are removed together with this fragment.
        allTopics.onChangeSelfCleaning(this) { checkFromModel() }
        templateModel.itemProperty.onChangeSelfCleaning(this) { checkFromModel() }
        picker.checkModel.checkedItems.onChangeSelfCleaning(this) {
            // A fresh observable copy is stored, so the model does not share the picker's checked
            // list.
            if (!syncing) optionsModel.topics.value = picker.checkModel.checkedItems.toMutableList().asObservable()
        }
    }

    /**
     * Groups the format types into one submenu per deserializer kind, labelled with that kind's
     * label.
     */
    private fun serdeMenus(serdes: Map<DeserializerKind, List<ConsumeSerdeType>>) =
        serdes.map { (kind, types) -> CategoryMenuObj(kind.label, types) }

    /**
     * Builds the settings for the start kinds that have any; kinds with nothing to set fall to
     * else and get an empty VBox.
     */
    private fun fromEditor(from: ConsumeFrom): Node = VBox().apply {
        when (from) {
            is LatestMinusX -> myField("Records before the end") {
                textfield(from.offsetProperty, NumberStringConverter("#")) { prefWidth = 999.0 }
            }
            is Offset -> myField("Offset") {
                textfield(from.offsetProperty, NumberStringConverter("#")) { prefWidth = 999.0 }
            }
            is Timestamp -> myField("From") {
                datetimepicker(from.tsProperty, DATE_TIME_FORMAT) { prefWidth = 999.0 }
            }
            is ExistingConsumerGroup -> myField("Consumer group") {
                // The combo box is editable, so a group name that is not in the loaded list can be
                // typed.
                combobox(from.consumerGroupNameProperty, consumerGroups) {
                    isEditable = true
                    prefWidth = 999.0
                }
            }
            else -> Unit
        }
    }

    /**
     * Builds the settings for the limit kinds that take a count, a size or an end date; the other
     * kinds get an empty VBox.
     */
    private fun whileEditor(to: ConsumeWhile): Node = VBox().apply {
        when (to) {
            is ConsumeWhile.NumberOfMessages -> myField("Records") {
                textfield(to.countProperty, NumberStringConverter("#")) { prefWidth = 999.0 }
            }
            is ConsumeWhile.NumberOfMessagesPerPartition -> myField("Records per partition") {
                textfield(to.countProperty, NumberStringConverter("#")) { prefWidth = 999.0 }
            }
            is ConsumeWhile.MaxSize -> myField("Bytes") {
                textfield(to.sizeProperty, NumberStringConverter("#")) { prefWidth = 999.0 }
            }
            is ConsumeWhile.MaxSizePerPartition -> myField("Bytes per partition") {
                textfield(to.sizeProperty, NumberStringConverter("#")) { prefWidth = 999.0 }
            }
            is ConsumeWhile.UntilTimestamp -> myField("Until") {
                datetimepicker(to.timestampProperty, DATE_TIME_FORMAT) { prefWidth = 999.0 }
            }
            else -> Unit
        }
    }

    /** The settings of the formats that have some. */
    private fun serdeEditor(serde: ConsumeSerdeTypeModel): Node = VBox().apply {
        // Only the model kinds listed here get fields; any other format produces an empty VBox.
        when (serde) {
            is ConsumeSerdeTypeModel.AWSGlueSR -> myField("AWS region") {
                textfield(serde.region) { prefWidth = 999.0 }
            }
            is ConsumeSerdeTypeModel.AvroFromSubject -> {
                myField("Subject") {
                    combobox(serde.subject, subjects) {
                        isEditable = true
                        prefWidth = 999.0
                    }
                }
                checkbox("Confluent framing (magic byte + id)", serde.confluentData)
            }
            is ConsumeSerdeTypeModel.AvroFromSchemaId -> {
                myField("Schema ID") {
                    textfield(serde.schemaId) { prefWidth = 999.0 }
                }
                checkbox("Confluent framing (magic byte + id)", serde.confluentData)
            }
            is ConsumeSerdeTypeModel.AvroFromSchema -> {
                myField("Avro schema") {
                    textarea(serde.customSchema) { prefRowCount = 4 }
                }
                checkbox("Confluent framing (magic byte + id)", serde.confluentData)
            }
            is ConsumeSerdeTypeModel.ProtobufFromSchema -> myField("Protobuf schema") {
                textarea(serde.customSchema) { prefRowCount = 4 }
            }
            is ConsumeSerdeTypeModel.CustomSerde -> {
                myField("Deserializer class") {
                    textfield(serde.customDeserializerClass) { prefWidth = 999.0 }
                }
                myField("Properties") {
                    textarea(serde.customDeserializerProperties) {
                        prefRowCount = 3
                        promptText = "key=value, one a line"
                        // The validation listener is tied to this window rather than to the text
                        // area, so it stays as long as the ConsumePopup does.
                        addPropertiesSoftValidation(this@ConsumePopup)
                    }
                }
            }
            else -> Unit
        }
    }

    // ------------------------------------------------------------------ results

    private fun resultsPane(): Node = TabPane().apply {
        // Tabs cannot be closed, so the Records and Partitions tabs are always present.
        addClass(AlrelinStyles.lightTabs)
        tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE
        vgrow = Priority.ALWAYS

        // The records table and the top keys table share one stack pane. Only the one matching the
        // aggregation mode is visible, while both stay bound to their lists.
        tab("Records") {
            stackpane {
                tableview(records) {
                    visibleWhen(optionsModel.aggregationMode.isEqualTo(AggregationMode.None))
                    placeholder = Label("No records yet")
                    readonlyColumn("Topic", ConsumedRecord::topic).shownWith(tabular.viewTopics)
                    readonlyColumn("Partition", ConsumedRecord::partition).shownWith(tabular.viewPartitions)
                    readonlyColumn("Offset", ConsumedRecord::offset).shownWith(tabular.viewOffsets)
                    // The timestamp text is computed per cell value, using the UTC setting read
                    // when the window opened.
                    column<ConsumedRecord, String>("Timestamp") { SimpleStringProperty(it.value.timestampString(showDatesAsUTC)) }
                        .shownWith(tabular.viewTimestamps)
                    readonlyColumn("Key", ConsumedRecord::keyNotNull).apply { prefWidth = 200.0 }.shownWith(tabular.viewKeys)
                    readonlyColumn("Value", ConsumedRecord::valueNotNull).apply { prefWidth = 450.0 }.shownWith(tabular.viewValues)
                    column<ConsumedRecord, String>("Headers") { SimpleStringProperty(headersText(it.value.headers)) }
                        .shownWith(tabular.viewHeaders)
                    // A selection through onUserSelect, with 2 passed to it, opens the record in a
                    // details window.
                    onUserSelect(2) { openRecord(it) }
                }
                tableview(keyStats) {
                    visibleWhen(optionsModel.aggregationMode.isEqualTo(AggregationMode.TopKeys))
                    placeholder = Label("No keys yet")
                    readonlyColumn("Key", KeyStatsKt::keyValue) { prefWidth = 400.0 }
                    readonlyColumn("Records", KeyStatsKt::count)
                    // Share is the whole-number percent from topKeys, for example "75 %".
                    column<KeyStatsKt, String>("Share") { SimpleStringProperty("${it.value.percent} %") }
                    // The unnamed column draws relativeFrequency, a fraction from 0 to 1, as a
                    // progress bar; the cell text is cleared so only the bar shows.
                    column<KeyStatsKt, Float>("") { SimpleObjectProperty(it.value.relativeFrequency) }.cellFormat {
                        text = null
                        graphic = ProgressBar(it.toDouble())
                    }
                    columnResizePolicy = TableView.CONSTRAINED_RESIZE_POLICY
                }
            }
        }
        tab("Partitions") {
            tableview(partitionsInfo) {
                placeholder = Label("Not started")
                readonlyColumn("Topic", PartitionConsumptionInfo::topic)
                readonlyColumn("Partition", PartitionConsumptionInfo::partition)
                // The column shows the row's own observable offsets text, so it refreshes when
                // updateUI changes the row.
                column<PartitionConsumptionInfo, String>("Offsets") { it.value.progressAsciiProperty }.apply { prefWidth = 250.0 }
                column<PartitionConsumptionInfo, String>("Last record") {
                    // A null or zero timestamp shows as blank, so partitions with no record read
                    // yet have an empty cell.
                    it.value.currentTimestampProperty.stringBinding { ts -> if (ts == null || ts.toLong() == 0L) "" else ts.toLong().human(showDatesAsUTC) }
                }.apply { prefWidth = 200.0 }
                column<PartitionConsumptionInfo, Double>("Progress") { it.value.progressProperty }.cellFormat {
                    text = null
                    graphic = ProgressBar(it)
                }
                columnResizePolicy = TableView.CONSTRAINED_RESIZE_POLICY
            }
        }
    }

    /**
     * Finds the details fragment with the record as its parameter and opens it in a window owned
     * by this one.
     */
    private fun openRecord(record: ConsumedRecord) {
        find<ConsumedRecordDetailsPopup>(mapOf(ConsumedRecordDetailsPopup::consumedRecord to record))
            .openWindow(owner = currentWindow)
    }

    /**
     * Arranges the buttons left to right; the status label grows to push the export and run
     * buttons to the right end.
     */
    private fun actionsBar(): Node = HBox(10.0).apply {
        alignment = Pos.CENTER_LEFT
        paddingTop = 10
        menubutton("Templates", FontAwesomeIconView(FontAwesomeIcon.FOLDER_OPEN)) {
            disableWhen(isConsuming)
            // The menu is rebuilt each time it opens, so it lists the cluster's saved templates,
            // sorted, as they are at that moment.
            setOnShowing {
                items.clear()
                item("Save as template...", graphic = FontAwesomeIconView(FontAwesomeIcon.SAVE)) { action { saveTemplate() } }
                val saved = selectedCluster.consumerTemplates.sorted()
                // The separator appears only when there is at least one saved template.
                if (saved.isNotEmpty()) items.add(SeparatorMenuItem())
                saved.forEach { template ->
                    item(template.nonEmptyNameProperty.value) { action { loadTemplate(template) } }
                }
            }
        }
        menubutton("Columns") {
            // Each check item is bound both ways to a tabular flag, so ticking it shows or hides
            // the matching column.
            listOf(
                "Topic" to tabular.viewTopics, "Partition" to tabular.viewPartitions, "Offset" to tabular.viewOffsets,
                "Timestamp" to tabular.viewTimestamps, "Key" to tabular.viewKeys, "Value" to tabular.viewValues,
                "Headers" to tabular.viewHeaders
            ).forEach { (name, shown) ->
                items.add(CheckMenuItem(name).apply { selectedProperty().bindBidirectional(shown) })
            }
        }
        // The box and aggregationMode are kept in step by hand in both directions. The box writes
        // the mode, and a mode change, such as one from a loaded template, writes the box. Writing
        // back an unchanged value fires no change, so the pair does not loop.
        checkbox("Top keys") {
            disableWhen(isConsuming)
            isSelected = optionsModel.aggregationMode.value == AggregationMode.TopKeys
            selectedProperty().onChange { optionsModel.aggregationMode.value = if (it) AggregationMode.TopKeys else AggregationMode.None }
            optionsModel.aggregationMode.onChangeSelfCleaning(this@ConsumePopup) { isSelected = it == AggregationMode.TopKeys }
        }
        label(statusText) { hgrow = Priority.ALWAYS; maxWidth = Double.MAX_VALUE }
        // The records shown, saved as CSV or JSON
        add(menuexporter("records", records, Cluster.Topics.Consume.Record) { ConsumedRecordsExporter(showDatesAsUTC) }.apply {
            text = "Export"
            disableWhen(isConsuming)
        })
        button("CLEAR", FontAwesomeIconView(FontAwesomeIcon.ERASER)) {
            disableWhen(isConsuming)
            // Clearing also drops the checkpoint, so RESUME is disabled afterwards.
            action { clearResults() }
        }
        button("RESUME", FontAwesomeIconView(FontAwesomeIcon.STEP_FORWARD)) {
            // RESUME needs an ended run to continue from and no run in progress.
            enableWhen(canResume.and(isConsuming.not()))
            action { startConsumer(resume = true) }
        }
        button("STOP", FontAwesomeIconView(FontAwesomeIcon.STOP)) {
            enableWhen(isConsuming)
            // Cancelling makes the consume coroutine end with a CancellationException, which is
            // treated as a user stop.
            action { consumerJob?.cancel() }
        }
        button("START", FontAwesomeIconView(FontAwesomeIcon.PLAY)) {
            addClass(AlrelinStyles.emphasizeButton)
            // START also needs at least one checked topic.
            enableWhen(isConsuming.not().and(optionsModel.topics.emptyProperty().not()))
            action { startConsumer(resume = false) }
        }
    }

    // ------------------------------------------------------------------ templates

    private fun loadTemplate(template: ConsumerTemplate) {
        // The results are cleared first so records from the old options do not mix with the new
        // ones. The template is cloned so edits leave the saved one unchanged. partitionsText is
        // refreshed by hand because it is not bound to the model.
        clearResults()
        templateModel.item = template.clone()
        partitionsText.value = partitionsToText(optionsModel.partitions.value)
    }

    /** Saves the options under a name; a template of the same name is replaced. */
    private fun saveTemplate() {
        // The dialog starts with the current name; cancelling or giving a blank name saves
        // nothing.
        val dialog = TextInputDialog(templateModel.name.value ?: "").apply {
            title = "Save the consumer template"
            headerText = "Name of the template"
            initOwner(currentWindow)
        }
        val name = dialog.showAndWait().orElse(null)?.trim()?.takeIf { it.isNotEmpty() } ?: return
        templateModel.name.value = name
        // The typed partitions are parsed into the model first, so the saved template holds them.
        optionsModel.partitions.value = requestedPartitions().asObservable()
        val saved = templateModel.item.clone()
        // Example: saving "daily" when templates [daily, weekly] exist gives [weekly, daily(new)].
        // Any template with the same name is dropped and the clone is appended, and then the
        // cluster configuration is written.
        selectedCluster.consumerTemplates = selectedCluster.consumerTemplates.filter { it.name != name } + saved
        clusterConfigurationController.createOrUpdate(selectedCluster)
    }

    // ------------------------------------------------------------------ consuming

    private fun clearResults() {
        // Shared state is reset under the lock, so the collecting thread does not see a
        // half-cleared set. The buffer is recreated so its kind follows keepLastOccurrenceOnly.
        synchronized(lock) {
            buffer = newBuffer()
            pendingPositions.clear()
            keyCounts.clear()
            pendingKept = 0
        }
        // Dropping the checkpoint means the next start cannot resume the earlier run.
        checkpoint = null
        canResume.value = false
        records.clear()
        keyStats.clear()
        partitionsInfo.clear()
        keptCount.value = 0
        statusText.value = ""
    }

    /**
     * Builds a buffer that keeps only the last record of each key when that option is on, and a
     * plain buffer otherwise; both get uiMaxSize.
     */
    private fun newBuffer(): RecordBuffer =
        if (optionsModel.keepLastOccurrenceOnly.value == true) RecordBufferByKey(uiMaxSize) else SimpleRecordBuffer(uiMaxSize)

    /** The partitions typed, for each topic read; empty when all partitions are read. */
    private fun requestedPartitions(): Map<String, List<Int>> {
        // Example: text "0, 2;2 x" splits on commas, spaces and semicolons into "0", "", "2", "2",
        // "x". Non-numbers are dropped and duplicates removed, giving [0, 2], and with topics a
        // and b the result is {a=[0, 2], b=[0, 2]}. Empty text gives an empty map, which means all
        // partitions.
        val wanted = partitionsText.value.orEmpty().split(',', ' ', ';').mapNotNull { it.trim().toIntOrNull() }.distinct()
        return if (wanted.isEmpty()) emptyMap() else optionsModel.topics.value.orEmpty().associateWith { wanted }
    }

    private fun startConsumer(resume: Boolean) {
        // The request is built first. If any option fails to convert, an alert is shown and
        // nothing is cleared or started.
        val request = try {
            optionsModel.partitions.value = requestedPartitions().asObservable()
            ConsumeRequest(
                optionsModel.topics.value.orEmpty().toList(),
                optionsModel.partitions.value.orEmpty().toMap(),
                optionsModel.from().toDomain(),
                optionsModel.to().toDomain(),
                optionsModel.filter().toDomain()
            )
        } catch (e: Exception) {
            safeAlert(e.message ?: "Invalid consumer options", e)
            return
        }
        // A fresh start clears everything, while a resume keeps the records, counts and partition
        // rows.
        if (!resume) clearResults()
        // There are two copies. resumeFrom is handed to the consumer as its starting point, while
        // state is a separate copy that this run updates from events and that becomes the
        // checkpoint for the next resume. On a first run both are absent and state starts empty.
        val resumeFrom = if (resume) checkpoint?.copy() else null
        val state = resumeFrom?.copy() ?: ConsumeCheckpoint()
        checkpoint = state

        // The formats, the projection and the aggregation choice are captured now, so the running
        // decode uses the values from the start.
        val keySerde = optionsModel.keySerde.value
        val valueSerde = optionsModel.valueSerde.value
        val keyType = optionsModel.keySerdeType.value
        val valueType = optionsModel.valueSerdeType.value
        // The projection is used only when the model reports a jq projection; otherwise it is null
        // and values are shown whole.
        val projection = optionsModel.valueJsonProjection.value?.takeIf { optionsModel.hasJqProjection() }
        val countKeys = optionsModel.aggregationMode.value == AggregationMode.TopKeys

        isConsuming.value = true
        canResume.value = false
        statusText.value = "Consuming..."
        // The ticker refreshes the tables every UI_DEBOUNCE milliseconds on the JavaFX thread,
        // instead of once per record.
        val ticker = launch {
            while (isActive) {
                delay(UI_DEBOUNCE)
                updateUI()
            }
        }
        consumerJob = launch {
            var failure: Throwable? = null
            try {
                // Consuming and decoding run on Dispatchers.Default, off the JavaFX thread. Each
                // event first updates the checkpoint under the lock, so after STOP the checkpoint
                // covers every event that was handled.
                withContext(Dispatchers.Default) {
                    kafkaAdminController.kafkaAdmin
                        .consumeRecords(request, resumeFrom) { record ->
                            DecodedRecord(decode(keySerde, record.key(), record), decode(valueSerde, record.value(), record))
                        }
                        .collect { event ->
                            synchronized(lock) { state.apply(event) }
                            onEvent(event, keySerde, valueSerde, keyType, valueType, projection, countKeys)
                        }
                }
            } catch (e: CancellationException) {
                // Stopped by the user
            } catch (e: Throwable) {
                // Any other error is kept and reported after the UI state has been reset.
                failure = e
            } finally {
                // The ticker stops first, then one last updateUI takes whatever is left.
                // NonCancellable lets these steps run even when STOP has cancelled the job.
                ticker.cancel()
                withContext(NonCancellable) {
                    updateUI()
                    isConsuming.value = false
                    // RESUME becomes available after any end: a finished limit, an error or a
                    // stop.
                    canResume.value = true
                    statusText.value = when {
                        failure != null -> "Stopped on an error: ${failure?.message}"
                        else -> "Stopped. ${keptCount.value} records read."
                    }
                }
            }
            // The alert comes after the buttons and status are reset, so the window is usable
            // again behind it.
            failure?.let { safeAlert("Error consuming: ${it.message}", it) }
        }
    }

    /** Runs on the collecting thread: records go to the buffers the ticker shows. */
    private suspend fun onEvent(
        event: ConsumeEvent,
        keySerde: ConsumeSerdeTypeModel,
        valueSerde: ConsumeSerdeTypeModel,
        keyType: ConsumeSerdeType,
        valueType: ConsumeSerdeType,
        projection: String?,
        countKeys: Boolean
    ) {
        // Started replaces the partition rows on the JavaFX thread and reuses the rows of an
        // earlier run. Minimum and current offsets are set only while they are still negative, so
        // a resumed partition keeps its progress while its end offset is refreshed.
        when (event) {
            is ConsumeEvent.Started -> withContext(Dispatchers.JavaFx) {
                val known = partitionsInfo.associateBy { TopicPartition(it.topic, it.partition) }
                partitionsInfo.setAll(event.partitions.map { (tp, range) ->
                    (known[tp] ?: PartitionConsumptionInfo(tp.topic(), tp.partition())).apply {
                        if (minOffset < 0) minOffset = range.start
                        maxOffset = range.end
                        if (currentOffset < 0) currentOffset = range.start
                    }
                })
            }
            is ConsumeEvent.Record -> {
                val record = event.record
                val consumed = lazy {
                    // The row is passed to the buffer as a Lazy, so building it waits until the
                    // buffer reads it. Header values are read as UTF-8, with a null value shown as
                    // empty text. The value can be cut down by the JSON projection, and without a
                    // projection it is shown whole.
                    ConsumedRecord(
                        record.timestamp(),
                        record.timestampType().toString(),
                        record.topic(),
                        record.partition(),
                        record.offset(),
                        record.headers().associate { it.key() to (it.value()?.toString(Charsets.UTF_8) ?: "") },
                        keyValue(keySerde, keyType, event.decoded.key, record.key(), record.serializedKeySize()),
                        keyValue(
                            valueSerde, valueType,
                            event.decoded.value?.let { value -> projection?.let { JsonPaths.project(value, it) } ?: value },
                            record.value(), record.serializedValueSize()
                        )
                    )
                }
                // The lock makes the buffer, count, key count and position updates atomic with
                // respect to the drain in updateUI.
                synchronized(lock) {
                    buffer.add(record, consumed)
                    pendingKept += 1
                    // Key counts are kept only in top keys mode; a null decoded key is counted as
                    // "(null)".
                    if (countKeys) keyCounts.merge(event.decoded.key ?: "(null)", 1L, Long::plus)
                    val tp = TopicPartition(record.topic(), record.partition())
                    // Stores offset + 1, the next offset to read, so a record at offset 41 gives
                    // 42. The value is merged with any pending position through keepLatest.
                    pendingPositions[tp] = OffsetTimestamp(record.offset() + 1, record.timestamp()).keepLatest(pendingPositions[tp])
                }
            }
            is ConsumeEvent.Positions -> synchronized(lock) {
                // A partition with no timestamp in the event gets 0, and updateUI leaves the shown
                // timestamp unchanged for values of 0 or less.
                event.next.forEach { (tp, next) ->
                    pendingPositions[tp] = OffsetTimestamp(next, event.timestamps[tp] ?: 0L).keepLatest(pendingPositions[tp])
                }
            }
            is ConsumeEvent.PartitionDone -> Unit
        }
    }

    /** Moves what the consumer read into the tables (JavaFX thread). */
    private fun updateUI() {
        // Everything pending is taken and reset inside one lock, so records, positions and counts
        // from the same moment are shown together. The observable lists are then updated outside
        // the lock.
        val (inView, positions, kept, counts) = synchronized(lock) {
            // The buffer merges its records with the current view; the result may be the records
            // list itself.
            val merged = buffer.mergeWithViewAndClear(records)
            val positions = pendingPositions.toMap()
            pendingPositions.clear()
            val kept = pendingKept
            pendingKept = 0
            // keyCounts is copied, not cleared, because the counts are cumulative since the last
            // clear. The copy is taken only in top keys mode.
            val counts = if (optionsModel.aggregationMode.value == AggregationMode.TopKeys) keyCounts.toMap() else null
            Quad(merged, positions, kept, counts)
        }
        // An identity check: setAll runs only when the merge returned a different list.
        if (inView !== records) records.setAll(inView)
        keptCount.value += kept
        if (positions.isNotEmpty()) {
            // Positions for partitions that have no row are ignored.
            val byPartition = partitionsInfo.associateBy { TopicPartition(it.topic, it.partition) }
            positions.forEach { (tp, position) ->
                byPartition[tp]?.apply {
                    currentOffset = position.offset
                    if (position.timestamp > 0) currentTimestamp = position.timestamp
                }
            }
        }
        counts?.let { keyStats.setAll(topKeys(it)) }
        // The status updates only during a run; after it ends, the finally block sets the final
        // text.
        if (isConsuming.value) statusText.value = "Consuming... ${keptCount.value} records read."
    }

    /**
     * Example: counts {a=3, b=1} give a total of 4, so a gets 75 % and 0.75 and b gets 25 % and
     * 0.25. The percent uses integer division, so 1 of 3 shows 33 %. At most TOP_KEYS keys are
     * returned, most frequent first, and an empty map or a zero total gives an empty list.
     */
    private fun topKeys(counts: Map<String, Long>): List<KeyStatsKt> {
        val total = counts.values.sum().takeIf { it > 0 } ?: return emptyList()
        return counts.entries.sortedByDescending { it.value }.take(TOP_KEYS).map { (key, count) ->
            KeyStatsKt(key, count, (100 * count / total).toInt(), count.toFloat() / total)
        }
    }

    /**
     * Binds the column's visibility to the flag, so it follows the Columns menu, and returns the
     * column for chaining.
     */
    private fun <S, T> TableColumn<S, T>.shownWith(shown: ObservableValue<Boolean>) = apply { visibleProperty().bind(shown) }

    /**
     * Carries the four values taken under the lock out of the synchronized block for
     * destructuring.
     */
    private data class Quad<A, B, C, D>(val a: A, val b: B, val c: C, val d: D)

    /**
     * The key or value as text in the chosen format. A format's own refusal (missing schema...)
     * stops the consumer; bytes it cannot read show the error in place of the text.
     */
    private fun decode(serde: ConsumeSerdeTypeModel, bytes: ByteArray?, record: ConsumerRecord<ByteArray, ByteArray>): String? {
        /**
         * A null key or value stays null rather than being passed to the deserializer.
         */
        if (bytes == null) return null
        return try {
            serde.deserialize(bytes, record)
        } catch (e: ConsumeTopicException) {
            // Rethrowing this exception ends the whole consume run, while any other exception only
            // marks this one record.
            throw e
        } catch (e: Exception) {
            "ERROR: could not deserialize (${e.message})"
        }
    }

    /**
     * Packs the decoded text, raw bytes and format flags for a key or value. The size is clamped
     * at 0, because Kafka reports a serialized size of -1 for a null key or value.
     */
    private fun keyValue(serde: ConsumeSerdeTypeModel, type: ConsumeSerdeType, text: String?, raw: ByteArray?, size: Int) = KeyValue(
        serde,
        ConsumeSerdeType.isJsonish(type),
        ConsumeSerdeType.isAvro(type),
        type == ConsumeSerdeType.Bytes,
        text,
        raw,
        maxOf(0, size)
    )

    /**
     * One filter of a composed filter (in its list): the kind of filter, its fields, and buttons
     * to add a filter beside it or remove it.
     */
    class FilterListFragment : ListCellFragment<ConsumeFilterFields>() {
        // The cell's own copy of the filter, which the kind menu and the form edit; the init block
        // keeps it in step with the item.
        private val filter = SimpleObjectProperty<ConsumeFilter>(ConsumeFilter.None)

        override val root = VBox().apply {
            paddingAll = 5
            hbox(5) {
                alignment = Pos.CENTER_LEFT
                // Holds the kind menu, which is rebuilt whenever the cell gets an item.
                val menu = HBox()
                add(menu)
                spacer()
                button("", FontAwesomeIconView(FontAwesomeIcon.PLUS)) {
                    addClass(AlrelinStyles.smallMenuButton)
                    action {
                        item?.let { fields ->
                            val siblings = fields.siblingsProperty()
                            // Inserts a new empty (None) filter directly after this one, in the
                            // same list and under the same parent.
                            siblings.add(siblings.indexOf(fields) + 1, ConsumeFilterFields(ConsumeFilter.None, fields.parent))
                        }
                    }
                }
                button("", FontAwesomeIconView(FontAwesomeIcon.TRASH)) {
                    addClass(AlrelinStyles.smallMenuButton)
                    action {
                        // With only one filter left, the trash button resets it to None instead of
                        // removing it; both the item and the cell's copy are reset.
                        item?.let { fields ->
                            val siblings = fields.siblingsProperty()
                            // A composed filter keeps at least one filter
                            if (siblings.size > 1) siblings.remove(fields) else { fields.filterProperty.value = ConsumeFilter.None; filter.value = ConsumeFilter.None }
                        }
                    }
                }
                // The kinds offered depend on the window's schema registry, known once the cell is
                // in its list.
                itemProperty.onChange { fields ->
                    menu.children.clear()
                    // A cell without an item shows no menu.
                    if (fields != null) {
                        menu.add(CategoryMenuObj.categoryMenuObj(
                            ConsumeFilter.availableNested(hasSchemaRegistry(cell?.listView))
                                .map { (kind, filters) -> CategoryMenuObj(kind.label, filters) },
                            filter, { filterLabel(it) }
                        ))
                    }
                }
            }
            // The cell's form follows its own filter copy, so picking a kind shows that kind's
            // editor.
            filterForm(filter)
        }

        init {
            // The cell's filter is edited through [filter]; a filter picked in the menu goes back
            // into the composed filter.
            itemProperty.onChange { fields -> fields?.let { filter.value = it.filterProperty.value } }
            // A value is written back only when the picked filter is a different object, so
            // loading the item's own filter into the cell writes nothing.
            filter.onChange { picked -> item?.let { if (picked != null && it.filterProperty.value !== picked) it.filterProperty.value = picked } }
        }

        // Walks up from the list view through its parents to the first node carrying the
        // HAS_SCHEMA_REGISTRY flag, which this window's root sets. It returns false when no node
        // has the flag or when there is no list view.
        private fun hasSchemaRegistry(node: Node?): Boolean {
            var current = node
            while (current != null) {
                (current.properties[HAS_SCHEMA_REGISTRY] as? Boolean)?.let { return it }
                current = current.parent
            }
            return false
        }
    }

    companion object {
        /**
         * The ticker interval, in milliseconds.
         */
        private const val UI_DEBOUNCE = 300L
        /**
         * The most keys shown in the top keys table.
         */
        private const val TOP_KEYS = 100
        /**
         * The key under which the root node stores hasSR for the nested filter cells.
         */
        private const val HAS_SCHEMA_REGISTRY = "alrelin.consumer.hasSchemaRegistry"
        /**
         * The format used by the start and end date pickers.
         */
        private val DATE_TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        /**
         * Example: {a=[2, 0], b=[0, 1]} flattens to [2, 0, 0, 1], becomes [2, 0, 1] without
         * duplicates and [0, 1, 2] once sorted, and joins to "0,1,2". A null map gives "".
         */
        private fun partitionsToText(partitions: Map<String, List<Int>>?): String =
            partitions.orEmpty().values.flatten().distinct().sorted().joinToString(",")

        /**
         * Example: {a=1, b=2} gives "a=1, b=2"; no headers gives an empty string.
         */
        private fun headersText(headers: Map<String, String>) = headers.entries.joinToString(", ") { "${it.key}=${it.value}" }

        /**
         * Gives the menu text for each start kind; null gives an empty label.
         */
        internal fun fromLabel(from: ConsumeFrom?): String = when (from) {
            Earliest -> "Beginning"
            Latest -> "Now"
            is LatestMinusX -> "Last X records"
            is ExistingConsumerGroup -> "Consumer group offsets"
            is Offset -> "Offset"
            is Timestamp -> "Date and time"
            Today -> "Today"
            Yesterday -> "Yesterday"
            LastHour -> "Last hour"
            null -> ""
        }

        /**
         * Gives the menu text for each limit kind; any kind not listed, and null, gives an empty
         * label.
         */
        internal fun whileLabel(to: ConsumeWhile?): String = when (to) {
            ConsumeWhile.Forever -> "Forever"
            is ConsumeWhile.NumberOfMessages -> "Number of records"
            is ConsumeWhile.NumberOfMessagesPerPartition -> "Number of records per partition"
            is ConsumeWhile.MaxSize -> "Size"
            is ConsumeWhile.MaxSizePerPartition -> "Size per partition"
            is ConsumeWhile.UntilTimestamp -> "Until a date"
            else -> ""
        }

        /**
         * Gives the menu text for each filter kind; null shows as "None", the same as the None
         * filter.
         */
        internal fun filterLabel(filter: ConsumeFilter?): String = when (filter) {
            ConsumeFilter.None, null -> "None"
            is ConsumeFilter.Contains -> "Contains"
            is ConsumeFilter.DoesNotContain -> "Does not contain"
            is ConsumeFilter.Equals -> "Equals"
            is ConsumeFilter.Regex -> "Regex"
            is ConsumeFilter.JsonPath -> "JSON path"
            is ConsumeFilter.SchemaId -> "Schema ID"
            is ConsumeFilter.AboveSize -> "Bigger than (bytes)"
            is ConsumeFilter.Or -> "Any of (OR)"
            is ConsumeFilter.And -> "All of (AND)"
        }

        /**
         * Gives the menu text for each format type; null gives an empty label.
         */
        internal fun serdeLabel(serde: ConsumeSerdeType?): String = when (serde) {
            ConsumeSerdeType.Auto -> "Auto"
            ConsumeSerdeType.None -> "Nothing (skip)"
            ConsumeSerdeType.Bytes -> "Bytes (base64)"
            ConsumeSerdeType.Json -> "JSON"
            ConsumeSerdeType.StringSerde -> "String"
            ConsumeSerdeType.LongSerde -> "Long"
            ConsumeSerdeType.FloatSerde -> "Float"
            ConsumeSerdeType.DoubleSerde -> "Double"
            ConsumeSerdeType.AvroSR -> "Avro (Schema Registry)"
            ConsumeSerdeType.ProtoSR -> "Protobuf (Schema Registry)"
            ConsumeSerdeType.JsonSR -> "JSON (Schema Registry)"
            ConsumeSerdeType.AvroEmbedded -> "Avro (embedded schema)"
            is ConsumeSerdeType.AvroFromSubject -> "Avro (from a subject)"
            is ConsumeSerdeType.AvroFromSchemaId -> "Avro (from a schema id)"
            is ConsumeSerdeType.AvroFromSchema -> "Avro (from a schema)"
            is ConsumeSerdeType.ProtobufFromSchema -> "Protobuf (from a schema)"
            is ConsumeSerdeType.AWSGlueSR -> "AWS Glue Schema Registry"
            ConsumeSerdeType.ConsumerOffsetsKey -> "Consumer offsets key"
            ConsumeSerdeType.ConsumerOffsetsValue -> "Consumer offsets value"
            ConsumeSerdeType.TransactionStateKey -> "Transaction state key"
            ConsumeSerdeType.TransactionStateValue -> "Transaction state value"
            is ConsumeSerdeType.CustomSerde -> "Custom deserializer"
            null -> ""
        }
    }
}
