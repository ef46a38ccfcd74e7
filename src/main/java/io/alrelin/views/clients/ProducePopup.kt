/*
 * Builds a popup where the user edits producer templates for the selected cluster and streams
 * records from one of them into a Kafka topic. Templates come from the cluster configuration, are
 * adjusted to the active features, and are shown in a filtered list. They are written back only
 * when the user saves. Topics and schema registry subjects load asynchronously in the fragment's
 * JavaFX coroutine scope. Once loading finishes, each topic change re-derives the key and value
 * subjects from their naming strategy and fetches the latest schema. While producing, record
 * metadata collects in a view buffer, and a ticker merges it into the displayed list every 300 ms,
 * capped at the configured UI size.
 */
package io.alrelin.views.clients

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.HashUtils
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.app.Alrelin
import io.alrelin.client.startProducerStream
import io.alrelin.common.locale.Locales
import io.alrelin.common.scala.features.ProducersModeAutomatic
import io.alrelin.common.scala.features.ProducersRandom
import io.alrelin.common.scala.features.ProducersTemplatesLimit
import io.alrelin.common.scala.features.Schemaregistry
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.dynamicContentSelfCleaning
import io.alrelin.fail
import io.alrelin.feature.FeatureController
import io.alrelin.feature.drivenByProperty
import io.alrelin.feature.featureAware
import io.alrelin.feature.featureAwareV
import io.alrelin.filterNullValues
import io.alrelin.generation.GeneratorOptions
import io.alrelin.generation.japi.DataGeneratorJapi
import io.alrelin.kjavafx.CategoryMenu
import io.alrelin.kjavafx.SearchableComboBox
import io.alrelin.kjavafx.SearchableComboBoxOptions
import io.alrelin.kjavafx.kComponents
import io.alrelin.models.MinimalTopicDescription
import io.alrelin.onChangeSelfCleaning
import io.alrelin.safeAlert
import io.alrelin.schemaregistry.SchemaRegistryController
import io.alrelin.searchfield
import io.alrelin.styles.AlrelinStyles
import io.alrelin.tableviewSelfCleaning
import io.alrelin.views.clients.producer.ProducedRecordMetadata
import io.confluent.kafka.schemaregistry.ParsedSchema
import io.confluent.kafka.serializers.subject.TopicNameStrategy
import javafx.beans.binding.BooleanBinding
import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ObservableValue
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.ComboBox
import javafx.scene.control.ListView
import javafx.scene.control.MenuButton
import javafx.scene.control.SelectionModel
import javafx.scene.control.Spinner
import javafx.scene.control.TabPane
import javafx.scene.control.TextField
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.util.StringConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.isActive
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.kafka.common.InvalidRecordException
import org.apache.kafka.common.errors.CorruptRecordException
import org.apache.kafka.common.errors.SerializationException
import tornadofx.*
import java.util.concurrent.CancellationException
import kotlin.math.min

/**
 * The fragment is its own coroutine scope on the JavaFX dispatcher, so each launch here starts on
 * the UI thread unless it switches context. onUndock cancels the scope and with it every coroutine
 * launched from it.
 */
class ProducePopup : TrackableFragment(Cluster.Topics.Produce, "Produce to Topic"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {
    private val clusterConfigurationController by inject<ClusterConfigurationController>()
    private val kafkaAdminController by inject<KafkaAdminController>()
    private val schemaRegistryController by inject<SchemaRegistryController>()
    internal val featureController by inject<FeatureController>()

    /**
     * The cluster is read once at construction, so later changes to the selection do not reach
     * this popup. Saving writes the templates back into this captured cluster object.
     */
    private val selectedCluster = kafkaAdminController.selectedClusterProperty.value

    internal val showDatesAsUTC = kafkaAdminController.isUTCTimezone

    // Templates retrieval
    internal val sourceTemplates = getTemplates()
    /**
     * The plan limit on templates decides which templates stay usable and whether new ones may be
     * added.
     */
    private val templateLimit = featureController.getLimit(ProducersTemplatesLimit.getInstance())
    /**
     * This is the subset of source templates that the limit allows. The init block recomputes it
     * on every change of sourceTemplates.
     */
    private val enabledTemplates = FXCollections.observableArrayList(templateLimit.applyOn(sourceTemplates))
    /**
     * This is true once the source list size reaches the plan limit. It gates creating,
     * duplicating and importing templates.
     */
    private val limitReached = sourceTemplates.sizeProperty.booleanBinding { it != null && templateLimit.isLimitReached(it.toInt()) }

    /**
     * Schema registry formats are offered only when the cluster has a registry configured and the
     * controller reports a matching cluster id.
     */
    private val hasSR = selectedCluster.schemaRegistry.raw().configured && schemaRegistryController.clusterIdMatches

    /**
     * loadTopicsAndSubjects fills this list, and then the subjects list below.
     */
    internal val topics = arrayListOf<MinimalTopicDescription>().asObservable()
    internal val subjects = arrayListOf<String>().asObservable()
    /**
     * This flips to true once topics and subjects have both been loaded.
     */
    internal val topicsAndSubjectsLoaded = SimpleBooleanProperty(false)

    /**
     * Edits to the selected template go through this model. SAVE CHANGES commits it before
     * persisting, and Undo changes rolls it back.
     */
    internal val selectedTemplate = ProduceTemplateModel(this)
    internal val startedTemplate = SimpleObjectProperty<ProduceTemplate?>()

    /**
     * Subjects are rewritten from their naming strategy only while this is true. The topic combo
     * box sets it to true on each selection change.
     */
    @Volatile
    internal var topicWasChangedByTheUser = true

    // Result
    internal val producedRecords: ObservableList<ProducedRecordMetadata> = arrayListOf<ProducedRecordMetadata>().asObservable()
    /**
     * This holds records accepted since the last UI tick that are not shown yet.
     * maybeAddToViewBuffer appends to it, and updateUI drains it.
     */
    internal val viewBuffer = mutableListOf<ProducedRecordMetadata>()

    /**
     * This is the smallest timestamp in viewBuffer, or Long.MAX_VALUE when the buffer is empty.
     * updateUI resets it together with the buffer.
     */
    @Volatile
    internal var viewBufferMinTimestamp = Long.MAX_VALUE

    // Stream Producer
    internal val isSending = SimpleBooleanProperty(false)
    /**
     * AUTO mode uses isStarting until the flow starts, then isStarted. Other modes use isSending.
     * startProducer resets all three in its finally block, whatever the outcome.
     */
    internal val isStarting = SimpleBooleanProperty(false)
    internal val isStarted = SimpleBooleanProperty(false)

    internal val dataGeneratorPreviewer = DataGeneratorJapi(true)

    /**
     * When this is passed, building the template list creates and selects a new template that
     * targets this topic.
     */
    val topicParam: String? by param()
    private lateinit var list: ListView<ProduceTemplate>
    private lateinit var partitionsDDL: ComboBox<Int>

    /**
     * This is the handle to the running producer job, if any. stopProducerStreamJob cancels it,
     * and does nothing when it is null.
     */
    @Volatile
    internal var producerStreamJob: Job? = null

    private val templateFilter = SimpleStringProperty()

    /**
     * This is a sorted, filtered view over sourceTemplates for the list. A blank query shows every
     * template. Otherwise a name must contain the query, ignoring case, so "ord" matches "Orders".
     * Additions and removals go through sourceTemplates.
     */
    private val templates = SortedFilteredList(sourceTemplates).apply {
        filterWhen(templateFilter) { query, item -> query.isNullOrBlank() || item.name?.contains(query, ignoreCase = true) == true }
    }

    override val root = borderpane {
        addClass(AlrelinStyles.card)
        style {
        }
        vgrow = Priority.ALWAYS
        prefWidth = 990.0
        prefHeight = 700.0

        // The center and right panes are built by separate builder objects, and each receives this
        // fragment.
        center = stackpane(op = RootStackPaneContent(this@ProducePopup))

        right = vbox(op = ProducePopupRootVBox(this@ProducePopup))
    }

    companion object {
        /**
         * This is the interval in milliseconds between flushes of the view buffer to the UI. It is
         * also the pause taken after producing ends.
         */
        private const val UIDebounce = 300L

        /**
         * This sets the pane's vertical grow now, and again on every change of prop: ALWAYS when
         * true, SOMETIMES otherwise. The listener is registered against uiComponent.
         */
        internal fun fillLayoutIfTrue(pane: Pane, uiComponent: UIComponent, prop: BooleanBinding) = with(pane) {
            vgrow = if (prop.get()) Priority.ALWAYS else Priority.SOMETIMES
            prop.onChangeSelfCleaning(uiComponent) { vgrow = if (it == true) Priority.ALWAYS else Priority.SOMETIMES }
        }

        /**
         * This maps a serde discriminant to its menu label. Null or unknown values fall back to
         * "string", the same label as StringSerde.
         */
        internal fun serdeTypeToString(s: String?): String {
            return when (s) {
                ProduceSerdeType.Json.discriminant -> "JSON"
                ProduceSerdeType.AvroSR.discriminant -> "Avro (Schema Registry)"
                ProduceSerdeType.ProtobufSR.discriminant -> "Protobuf (Schema Registry)"
                ProduceSerdeType.VoidSerde.discriminant -> "null"
                ProduceSerdeType.StringSerde.discriminant -> "string"
                ProduceSerdeType.LongSerde.discriminant -> "long"
                ProduceSerdeType.FloatSerde.discriminant -> "float"
                ProduceSerdeType.DoubleSerde.discriminant -> "double"
                ProduceSerdeType.BytesSerde.discriminant -> "bytes (base64)"
                else -> "string"
            }
        }

        /**
         * The checks run in order. First, an invalid or corrupt record cause with a null or empty
         * key gives the compacted-topic hint. Next, a serialization error whose cause mentions a
         * missing subject gives the registry hint. Otherwise a cancellation yields null, so no
         * alert appears. Any other error yields its message followed by the cause's message: an
         * error "Timeout" caused by "Broker down" gives "Timeout. Broker down".
         */
        private fun formatErrorMessage(key: String?, e: Throwable): String? {
            val cause = e.cause
            if (cause is InvalidRecordException || cause is CorruptRecordException) {
                if (key.isNullOrEmpty()) {
                    return "Is the topic compacted? If yes, you can't send a (null) key."
                }
            }

            if (e is SerializationException) {
                if (cause?.message?.contains("Subject not found") == true) {
                    return "Subject not found in the schema registry. Make sure the key or value subject (following the subject name strategy used) exists."
                }
            }

            return when (e) {
                is SubjectNameSerializationException -> "Subject not found. Make sure this subject exists: ${e.expectedSubjectName}"
                is CancellationException -> null
                else -> "${e.message}${cause?.message?.let { ". $it" } ?: ""}"
            }
        }

        /**
         * This builds two editable spinners in one labeled field, bound to minModel and maxModel.
         * Both share the same bounds and op, and their initial values default to the current model
         * values.
         */
        internal inline fun <reified A : Number> EventTarget.minMaxSpinner(
            minModel: Property<A>,
            maxModel: Property<A>,
            label: String,
            minimum: A,
            maximum: A,
            initialMinimum: A = minModel.value,
            initialMaximum: A = maxModel.value,
            noinline op: Spinner<A>.() -> Unit = {}
        ) {
            field(label) {
                spinner(minimum, maximum, initialMinimum, property = minModel, editable = true, op = op)
                spinner(minimum, maximum, initialMaximum, property = maxModel, editable = true, op = op)
            }
        }

        /**
         * This builds two text fields for a range. Each gets a converter built from its own bound:
         * min for the first field, max for the second.
         */
        internal inline fun <reified A : Number> EventTarget.minMax(
            minModel: Property<A>,
            maxModel: Property<A>,
            label: String,
            noinline converter: (minMax: A) -> StringConverter<A>,
            min: A,
            max: A,
            noinline op: TextField.() -> Unit = {}
        ) {
            field(label) {
                textfield(minModel, converter(min)) { op() }
                textfield(maxModel, converter(max)) { op() }
            }
        }

        /**
         * This merges both lists, sorts the result with the comparator and keeps the first
         * maxInView. For example, 3 buffered records plus 4 shown ones with maxInView 5 yield the
         * first 5 of the 7 in comparator order.
         */
        private fun <T> concatAndKeepNOrdered(
            a: List<T>,
            b: List<T>,
            maxInView: Int,
            comparator: java.util.Comparator<T>
        ): List<T> {
            val concat = a.plus(b).sortedWith(comparator)
            return concat.subList(0, min(maxInView, concat.size))
        }
    }

    /**
     * This keeps enabledTemplates in step with the source list. When the list becomes empty, for
     * instance after removing the last template, a fresh template is created later on the FX
     * thread.
     */
    init {
        sourceTemplates.onChangeSelfCleaning(this) {
            enabledTemplates.setAll(templateLimit.applyOn(sourceTemplates))
            if (sourceTemplates.isEmpty()) {
                runLater { createAndSelectNewTemplate() }
            }
        }

        // The window title follows the edited template's topic, and is empty when no topic is set.
        titleProperty.bind(selectedTemplate.topic.stringBinding { it ?: "" })

        // Loading starts at construction, so the combo boxes fill in while the user is already
        // looking at the popup.
        loadTopicsAndSubjects()
    }

    override fun onUndock() {
        super.onUndock()
        // Cancelling the scope stops coroutines launched from this fragment, such as loading and
        // schema fetches.
        cancel()
    }

    /**
     * This binding recomputes on every change of enabledTemplates. It is true while the template
     * falls inside the plan limit.
     */
    internal fun templateEnabled(elem: ProduceTemplate) = booleanBinding(enabledTemplates, enabledTemplates) { contains(elem) }

    /**
     * Each stored template goes through makeCopy(false). When a feature is inactive for the plan,
     * its setting is forced off on that copy: random generation for keys and values, or AUTO mode,
     * which becomes MANUAL. The result is then sorted.
     */
    private fun getTemplates(): ObservableList<ProduceTemplate> {
        val producersRandomActive = featureController.isFeatureActive(ProducersRandom.getInstance())
        val producersModeAutomaticActive = featureController.isFeatureActive(ProducersModeAutomatic.getInstance())

        return selectedCluster
            .producerTemplates
            .map {
                val copy = it.makeCopy(false)
                disableRandomGeneration(producersRandomActive, copy)
                disableAutoMode(producersModeAutomaticActive, copy)
                copy
            }
            .sorted()
            .toMutableList()
            .asObservable()
    }

    /**
     * When the limit is reached, this alerts and adds nothing. Otherwise it adds the template to
     * the source list and selects it in the list. It reads the lateinit list, so it must run after
     * templatesList has assigned it, or the access throws.
     */
    internal fun createAndSelectNewTemplate(topic: String? = null) {
        if (limitReached.value) {
            safeAlert("You reached the maximum number of templates for your plan. Please upgrade to increase this limit.")
        } else {
            val newTemplate = ProduceTemplate(
                "New Template",
                topic
            )
            sourceTemplates.add(newTemplate)
            list.selectionModel.select(newTemplate)
        }
    }

    internal fun stopProducerStreamJob() {
        producerStreamJob?.cancel()
    }

    /**
     * The steps run one after another: topics, then subjects, then the loaded flag. The topic
     * listener is attached only after loading finishes, so topic changes before then do not
     * trigger a subject sync. A failure shows an alert.
     */
    private fun loadTopicsAndSubjects() {
        launch {
            loadTopics()
            loadSchemaRegistrySubjectsIfSet()
            topicsAndSubjectsLoaded.set(true)
            selectedTemplate.topic.onChangeSelfCleaning(this@ProducePopup) { syncSubjectAndLatestSchemaFromStrategy() }
        }.fail { t -> safeAlert("Error loading topics", t) }
    }

    internal fun templatesList() =
        VBox().apply {
            vgrow = Priority.ALWAYS
            alignment = Pos.CENTER_LEFT
            minWidth = 200.0
            prefWidth = 200.0

            hbox {
                alignment = Pos.CENTER_LEFT
                addClass(AlrelinStyles.darkBorder)
                style {
                }
                searchfield(templateFilter, "Template...", templates, SearchFieldLayout, SearchFieldStyle)
                featureAwareV(
                    limitReached.not(),
                    tooltipText = "You reached the maximum number of templates for your plan. Please upgrade to increase this limit.".toProperty()
                ) {
                    button("", FontAwesomeIconView(FontAwesomeIcon.PLUS)) {
                        action { createAndSelectNewTemplate() }
                    }
                }.alignment = Pos.CENTER_LEFT
            }

            stackpane {
                vgrow = Priority.ALWAYS

                // Selection changes are handled by TemplateSelectionChange, and each cell shows
                // the template name with its own options menu.
                list = listview(templates) {
                    selectionModel.selectedItemProperty().onChangeSelfCleaning(this@ProducePopup, TemplateSelectionChange(this@ProducePopup, this))
                    cellFormat { template ->
                        text = template.name
                        graphic = templateOptionsMenu(template, selectionModel)
                    }
                }
                // This runs right after list is assigned, so createAndSelectNewTemplate can select
                // into it.
                if (topicParam != null) {
                    createAndSelectNewTemplate(topicParam)
                }

                // Create a new template by default when entering the popup
                if (sourceTemplates.isEmpty()) {
                    createAndSelectNewTemplate()
                }

                hbox {
                    alignment = Pos.BOTTOM_RIGHT
                    // With pickOnBounds off, clicks on the empty part of this overlay row pass
                    // through to the list underneath.
                    isPickOnBounds = false
                    add(templateMenu())
                }
            }
        }

    internal fun templateMenu() = MenuButton().apply {
        graphic = FontAwesomeIconView(FontAwesomeIcon.DOWNLOAD)
        addClass(AlrelinStyles.smallMenuButton)
        item("Import Templates", graphic = FontAwesomeIconView(FontAwesomeIcon.UPLOAD)) {
            // Import is disabled once the template limit is reached.
            drivenByProperty(limitReached.not(), upgradeText = "(template limit reached)")
            action(ImportTemplatesAction(this@ProducePopup))
        }

        item("Export Templates", graphic = FontAwesomeIconView(FontAwesomeIcon.DOWNLOAD)) {
            action(OpenTemplatesJsonAction(this@ProducePopup))
        }
    }

    internal fun templateDetails() =
        VBox().apply {
            // The details stay hidden until a template is selected.
            visibleWhen(selectedTemplate.itemProperty.isNotNull)
            vgrow = Priority.ALWAYS
            paddingLeft = 5
            paddingRight = 10
            tabpane {
                vgrow = Priority.ALWAYS
                tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE
                addClass(AlrelinStyles.lightTabs)

                tab("Data") {
                    dataForm(this)
                }

                tab("Flow") {
                    streamForm(this)
                }
                tab("Headers") {
                    headersTable(this)
                }
                tab("Options") {
                    optionsForm(this)
                }
            }

            hbox(10, Pos.CENTER_RIGHT) {
                paddingAll = 0
                paddingTop = 5
                paddingBottom = 5
                menubutton(op = LoadCsvMenuButton(this@ProducePopup))
                menubutton {
                    item("Undo changes") {
                        action { selectedTemplate.rollback() }
                    }
                }
                button("SAVE CHANGES", FontAwesomeIconView(FontAwesomeIcon.SAVE)) {
                    action {
                        // Commit first so the edits reach the template before the whole list is
                        // saved.
                        selectedTemplate.commit()
                        saveProduceTemplates()
                    }
                }
            }
        }

    internal fun headersTable(target: EventTarget) {
        target.vbox {
            vgrow = Priority.ALWAYS
            hbox(5, Pos.CENTER_LEFT, op = HeadersButtonRowLambda(this@ProducePopup))
            tableviewSelfCleaning(this@ProducePopup, selectedTemplate.headers, HeadersTableConfigurer(this@ProducePopup))
        }
    }

    /**
     * AUTO mode marks isStarting until the flow's onStart, then isStarted; other modes mark
     * isSending. Errors emitted by the flow go through catch, and exceptions thrown around it go
     * to the catch block. Both paths use handleProducerErrors, which stays silent on cancellation.
     * The finally block clears the flags and reports the end event with the number of displayed
     * records.
     */
    internal suspend fun startProducer(scope: CoroutineScope, fromTemplate: ProduceTemplate) {
        // Analytics receive only the anonymized copy of the template.
        Alrelin.tracker.action(Cluster.Topics.Produce.started(), mapOf("options" to anonymize(fromTemplate).toJSON()))
        val uiMaxSize = selectedCluster.kafkaProducerConfig.uiMaxSize
        val auto = fromTemplate.mode == ProduceMode.AUTO
        if (auto) {
            isStarting.set(true)
        } else {
            isSending.set(true)
        }
        // Periodically flushes the view buffer to the UI while producing
        val tickerJob = scope.launch {
            while (isActive) {
                updateUI(uiMaxSize)
                delay(UIDebounce)
            }
        }
        try {
            kafkaAdminController.kafkaAdmin
                .startProducerStream(fromTemplate)
                .onStart {
                    if (auto) {
                        isStarting.set(false)
                        isStarted.set(true)
                    }
                }
                .catch { handleProducerErrors(it) }
                .collect { maybeAddToViewBuffer(it, uiMaxSize) }
        } catch (e: Exception) {
            handleProducerErrors(e)
        } finally {
            isStarted.set(false)
            isStarting.set(false)
            isSending.set(false)
            // NonCancellable lets this pause happen even when the producer was cancelled. It gives
            // the ticker, if it is still active, time for one more flush before it is cancelled.
            withContext(NonCancellable) { delay(UIDebounce) }
            tickerJob.cancel()
            Alrelin.tracker.action(
                Cluster.Topics.Produce.ended(),
                mapOf("options" to anonymize(fromTemplate).toJSON(), "producedRecords" to producedRecords.size).filterNullValues()
            )
        }
    }

    /**
     * This copies the template, replaces topic and name with their HashUtils.hash256 values (null
     * stays null), and anonymizes the key and value options through the overload below.
     */
    internal fun anonymize(template: ProduceTemplate): ProduceTemplate {
        return template.copy<ProduceTemplate>().also {
            it.topic = template.topic?.let { topic -> HashUtils.hash256(topic) }
            it.name = template.name?.let { name -> HashUtils.hash256(name) }
            it.keyOptions = anonymize(template.keyOptions)
            it.valueOptions = anonymize(template.valueOptions)
        }
    }

    /**
     * Only producerSettings is replaced, using the settings' own anonymize.
     */
    internal fun anonymize(options: ProduceDataOptions): ProduceDataOptions {
        return options.copy<ProduceDataOptions>().also {
            it.producerSettings = options.producerSettings.anonymize()
        }
    }

    /**
     * The compacted-topic hint depends on the key payload of the currently selected template
     * model. A null message, meaning cancellation, produces no alert.
     */
    internal fun handleProducerErrors(e: Throwable) {
        val msg = formatErrorMessage(selectedTemplate.keyOptionsModel.payloadAsString(), e)
        if (msg != null) {
            safeAlert("Error sending data: $msg")
        }
    }

    /**
     * The merge is computed in the caller's context. Clearing the buffer, resetting the minimum
     * timestamp and replacing the displayed list all happen together on the JavaFX thread, in one
     * setAll. An empty buffer leaves the display untouched.
     */
    private suspend fun updateUI(uiMaxSize: Int) {
        val hasNewData = viewBuffer.isNotEmpty()
        val newValues = if (hasNewData) concatAndKeepNOrdered(viewBuffer, producedRecords, uiMaxSize, ProducedRecordMetadata.timestampComparator) else null

        withContext(Dispatchers.JavaFx) {
            if (hasNewData && newValues != null) {
                viewBuffer.clear()
                viewBufferMinTimestamp = Long.MAX_VALUE
                producedRecords.setAll(newValues)
            }
        }
    }

    /**
     * When the display is full, a record is kept only if its timestamp is greater than that of the
     * display's last element. With uiMaxSize 100 and a last timestamp of 5000, a record at 5001 is
     * added and one at 4999 is dropped. Otherwise the buffer accepts everything until it holds
     * uiMaxSize records. After that, a record needs a timestamp at least the buffer minimum.
     */
    private fun shouldAddToViewBuffer(viewList: MutableList<ProducedRecordMetadata>, kafkaRecord: ProducedRecordMetadata, uiMaxSize: Int): Boolean {
        return if (viewList.size >= uiMaxSize) {
            viewList[viewList.lastIndex].timestamp < kafkaRecord.timestamp
        } else {
            if (viewBuffer.size < uiMaxSize) {
                true
            } else {
                kafkaRecord.timestamp >= viewBufferMinTimestamp
            }
        }
    }

    /**
     * Accepted records update the tracked minimum, so the next check compares against the oldest
     * buffered timestamp.
     */
    internal fun maybeAddToViewBuffer(kafkaRecord: ProducedRecordMetadata, uiMaxSize: Int) {
        val shouldAdd = shouldAddToViewBuffer(producedRecords, kafkaRecord, uiMaxSize)

        if (shouldAdd) {
            viewBuffer += kafkaRecord

            if (viewBufferMinTimestamp > kafkaRecord.timestamp) {
                viewBufferMinTimestamp = kafkaRecord.timestamp
            }
        }
    }

    internal fun optionsForm(target: EventTarget) {
        target.form {
            paddingAll = 0
            fieldset(op = OptionsFieldsetBuilder(this@ProducePopup))
        }
    }

    internal fun streamForm(target: EventTarget) {
        target.form {
            paddingAll = 0
            fieldset(op = StreamFormFieldset(this@ProducePopup))
        }
    }

    // Data panel
    internal fun dataForm(target: EventTarget) {
        target.form {
            paddingAll = 0
            fieldset(op = DataFormFieldsetLambda(this@ProducePopup))
        }
    }

    internal fun renderSerializerFormat(
        target: EventTarget,
        recordTarget: RecordFieldTarget,
        optionsModel: ProduceOptionsModel,
        optionsProperty: Property<ProduceDataOptions>
    ) = with(target) {
        // This creates an empty row that is enabled by genEnabled and visible while previewEnabled
        // is true.
        fun <A> EventTarget.randomBlock(
            genEnabled: SimpleBooleanProperty,
            previewEnabled: ObservableValue<Boolean>,
            opt: () -> GeneratorOptions<A>,
            op: (A) -> Unit
        ) {
            hbox(5) {
                enableWhen(genEnabled)
                visibleWhen(previewEnabled)
            }
        }

        // This is the same row, with visibility fixed to true.
        fun <A> EventTarget.randomBlock(
            genEnabled: SimpleBooleanProperty,
            opt: () -> GeneratorOptions<A>,
            op: (A) -> Unit
        ) {
            randomBlock(genEnabled, SimpleBooleanProperty(true), opt, op)
        }

        // This wraps the generation checkbox layout in featureAware for the ProducersRandom
        // feature.
        fun Node.renderGenCheckbox(generationOptions: ProduceOptionsModel) {
            featureAware(
                ProducersRandom.getInstance(),
                featureController = featureController,
                op = GenCheckboxLayout(this@ProducePopup, generationOptions)
            )
        }

        // The label comes from the target's name, lowercased and then capitalized, so a name VALUE
        // gives "Value :".
        field("${recordTarget.name.lowercase(Locales.forDisplay).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locales.forDisplay) else it.toString() }} :") {

            // The field stays disabled until a non-blank topic is chosen.
            enableWhen(selectedTemplate.topic.isNotBlank())

            inputContainer.hgrow = Priority.ALWAYS

            (inputContainer as HBox).alignment = Pos.CENTER_LEFT

            // Switching format re-derives subjects and refetches schemas for both key and value.
            optionsModel.serializerProperty.onChangeSelfCleaning(this@ProducePopup) {
                syncSubjectAndLatestSchemaFromStrategy()
            }

            with(CategoryMenu) {
                // Registry formats appear in the menu only when the cluster has a registry and the
                // Schemaregistry feature is active.
                this@field.categoryMenu(
                    listOf(CategoryMenu("Format", ProduceSerdeType.serializers(hasSR && featureController.isFeatureActive(Schemaregistry.getInstance())))),
                    optionsModel.serializerProperty,
                    { serdeTypeToString(it) },
                    onChange = SerializerFormatChangeHandler(this@ProducePopup, optionsProperty as Property<ProduceDataOptions?>, recordTarget, optionsModel)
                )
            }

            this += kComponents.kspacerH()

            renderGenCheckbox(optionsModel)
        }
    }

    internal fun renderSerdePayload(target: EventTarget, recordTarget: RecordFieldTarget, optionsModel: ProduceOptionsModel) {
        target.fieldset("", op = SerdePayloadFieldset(recordTarget, this, optionsModel))
    }

    internal fun renderSerdeOptions(
        target: EventTarget,
        recordTarget: RecordFieldTarget,
        producerSettings: SimpleObjectProperty<ProduceDataSettings>
    ) {
        target.vbox {
            enableWhen(selectedTemplate.topic.isNotBlank())

            // dynamicContentSelfCleaning renders SerdeOptionsSection for the settings held in
            // producerSettings.
            dynamicContentSelfCleaning(this@ProducePopup, producerSettings, SerdeOptionsSection(recordTarget, this@ProducePopup))
        }
    }

    internal fun topicsList(target: EventTarget) {
        target.hbox(5) {
            hgrow = Priority.ALWAYS
            alignment = Pos.CENTER_LEFT

            // The combo box and the template topic are kept in sync in both directions.
            val box = SearchableComboBox<MinimalTopicDescription>(SearchableComboBoxOptions("Pick a Topic to produce data into")).apply {
                items = topics
                useMaxWidth = true
                prefWidth = 999.0
                paddingAll = 0

                cellFormat {
                    text = it.name
                }

                // The initial selection matches the topic by name. With no match, find yields null
                // and nothing is selected.
                selectionModel.select(topics.find { it.name == selectedTemplate.topic.value })
                // This fires for any selection change, including ones made by the model-to-box
                // listener below. A cleared selection writes a null topic.
                selectionModel.selectedItemProperty().onChangeSelfCleaning(this@ProducePopup) {
                    topicWasChangedByTheUser = true
                    selectedTemplate.topic.value = it?.name
                }
                selectedTemplate.topic.onChangeSelfCleaning(this@ProducePopup) {
                    selectionModel.select(topics.find { topic -> topic.name == it })
                }
            }
            this += box
        }
    }

    /**
     * This stores the whole source list, including templates beyond the plan limit, in the
     * captured cluster, then persists the cluster.
     */
    internal fun saveProduceTemplates() {
        selectedCluster.producerTemplates = sourceTemplates
        clusterConfigurationController.createOrUpdate(selectedCluster)
    }

    /**
     * The subject is derived once now and again on each strategy change, and only while
     * topicWasChangedByTheUser is true.
     */
    internal fun synchronizeSubjectNameWhenStrategyChanges(isKey: Boolean, strategy: Property<String>, subjectName: Property<String>) {
        if (topicWasChangedByTheUser) {
            updateSubjectFromStrategy(isKey, strategy.value, subjectName)
        }

        strategy.onChangeSelfCleaning(this) {
            if (topicWasChangedByTheUser) {
                updateSubjectFromStrategy(isKey, it, subjectName)
            }
        }
    }

    /**
     * "topic-name" sets the subject from TopicNameStrategy, so topic orders gives orders-key or
     * orders-value; with no topic, the subject is cleared. "topic-record-name" keeps the subject
     * only if it starts with the topic and a dash: orders-Foo survives for orders but is cleared
     * after switching to payments. Any other strategy leaves the subject unchanged.
     */
    private fun updateSubjectFromStrategy(isKey: Boolean, strategy: String?, subjectName: Property<String>, schema: ParsedSchema? = null) {
        val topicName = selectedTemplate.topic.value

        when (strategy) {
            "topic-name" -> {
                subjectName.value =
                    if (topicName != null) {
                        TopicNameStrategy().subjectName(topicName, isKey, null)
                    } else {
                        null
                    }
            }
            "topic-record-name" -> {
                val value = subjectName.value
                if (value != null && !value.startsWith("$topicName-")) {
                    subjectName.value = null
                }
            }
        }
    }

    /**
     * The schema is fetched for the current subject now, and again for every new subject name.
     */
    internal fun synchronizeSchemaWhenSubjectChanges(subjectName: Property<String?>, schemaToUpdate: Property<String>) {
        updateSchemaFromSubject(subjectName.value, schemaToUpdate)
        subjectName.onChangeSelfCleaning(this) { name ->
            updateSchemaFromSubject(name, schemaToUpdate)
        }
    }

    /**
     * A blank or null subject clears the schema immediately. Otherwise the latest schema is
     * fetched asynchronously in this fragment's scope, so the fetch is dropped if the popup is
     * undocked; a failed fetch (a subject the registry lacks) clears the schema.
     */
    private fun updateSchemaFromSubject(subjectName: String?, schemaToUpdate: Property<String>) {
        if (subjectName.isNullOrBlank()) {
            schemaToUpdate.value = null
        } else {
            // The cast only widens the property's declared nullability for the suspend overload.
            @Suppress("UNCHECKED_CAST")
            launch { updateSchemaFromSubject(schemaToUpdate as Property<String?>, schemaRegistryController, subjectName) }
        }
    }

    internal fun templateOptionsMenu(template: ProduceTemplate, selectionModel: SelectionModel<ProduceTemplate>) = MenuButton().apply {
        addClass(AlrelinStyles.smallMenuButton)
        graphic = FontAwesomeIconView(FontAwesomeIcon.BARS).apply { glyphSize = 12 }

        item("Duplicate", graphic = FontAwesomeIconView(FontAwesomeIcon.COPY)) {
            // Duplicating is disabled once the template limit is reached.
            drivenByProperty(limitReached.not(), upgradeText = "(template limit reached)")
            action {
                val copy = template.makeCopy(true)
                sourceTemplates.add(copy)
                selectionModel.select(copy)
            }
        }
        item("Export", graphic = FontAwesomeIconView(FontAwesomeIcon.UPLOAD)) {
            action(OpenTemplateJsonAction(this@ProducePopup, template))
        }
        separator()
        item("Remove", graphic = FontAwesomeIconView(FontAwesomeIcon.TRASH)) {
            action {
                // Removing the last template lets the init listener create a fresh one.
                sourceTemplates.remove(template)
            }
        }
    }

    /**
     * Key settings are handled before value settings, and each is synced independently.
     */
    internal fun syncSubjectAndLatestSchemaFromStrategy() {
        val keySettings = selectedTemplate.keyOptionsModel.producerSettings
        val valueSettings = selectedTemplate.valueOptionsModel.producerSettings

        syncFromSettings(keySettings, true)
        syncFromSettings(valueSettings, false)
    }

    /**
     * Only Avro and Protobuf settings have a subject and schema, so other settings are ignored.
     * The subject is re-derived first, so the schema fetch sees the new subject.
     */
    private fun syncFromSettings(settings: SimpleObjectProperty<ProduceDataSettings>, isKey: Boolean) {
        when (val it = settings.value) {
            is ProduceDataSettings.AvroDataSettings -> {
                if (topicWasChangedByTheUser) updateSubjectFromStrategy(isKey, it.strategyProperty.value, it.subjectProperty)
                updateSchemaFromSubject(it.subjectProperty.value, it.schemaProperty)
            }
            is ProduceDataSettings.ProtobufDataSettings -> {
                if (topicWasChangedByTheUser) updateSubjectFromStrategy(isKey, it.strategyProperty.value, it.subjectProperty)
                updateSchemaFromSubject(it.subjectProperty.value, it.schemaProperty)
            }
        }
    }

    /**
     * This turns off random generation on both key and value when the feature is inactive.
     */
    private fun disableRandomGeneration(producersRandomActive: Boolean, template: ProduceTemplate) {
        if (!producersRandomActive) {
            template.keyOptions.producerSettings.generationEnabled = false
            template.valueOptions.producerSettings.generationEnabled = false
        }
    }

    /**
     * This forces MANUAL mode when automatic mode is inactive for the plan.
     */
    private fun disableAutoMode(producersModeAutomaticActive: Boolean, template: ProduceTemplate) {
        if (!producersModeAutomaticActive) {
            template.mode = ProduceMode.MANUAL
        }
    }

    /**
     * Subjects are appended, not replaced. Any failure other than cancellation raises an alert,
     * and the topics already loaded stay in place.
     */
    private suspend fun loadSchemaRegistrySubjectsIfSet() {
        if (hasSR && featureController.isFeatureActive(Schemaregistry.getInstance())) {
            try {
                val details = schemaRegistryController.listSubjectsNotDeleted()
                this.subjects.addAll(details.subjects.map { it.name })
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    safeAlert("Error loading Schema Registry subjects", e)
                }
            }
        }
    }

    /**
     * Favorites are filled in on the descriptions before they replace the topic list.
     */
    private suspend fun loadTopics() {
        val kafkaAdmin = kafkaAdminController.kafkaAdmin
        kafkaAdmin.listTopics(false).map { MinimalTopicDescription(it.name, it.internal) }.also {
            kafkaAdminController.fillFavorite(it)
            topics.setAll(it)
        }
    }
}
