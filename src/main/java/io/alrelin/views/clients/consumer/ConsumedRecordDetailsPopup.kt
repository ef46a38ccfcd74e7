/*
 * Builds a popup window that shows a single consumed Kafka record across several tabs, with copy
 * and save actions in a button bar at the bottom. Hex tabs appear only for byte-typed parts that
 * have raw bytes. Schema tabs appear only for Avro data when the cluster's schema registry is
 * configured and `srController.clusterIdMatches` is true. Helper classes get this popup as a
 * constructor argument and call back into its internal members, such as `beautifyValue`,
 * `headersToCsv` and `getSchema`. The coroutine scope runs on the JavaFX dispatcher.
 */
package io.alrelin.views.clients.consumer

import arrow.core.Either
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import de.siegmar.fastcsv.writer.CsvWriter
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.common.scala.features.ProducersTemplatesLimit
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.feature.kfeatureAware
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.notification.fx.notification
import io.alrelin.schemaregistry.SchemaRegistryController
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.KafkaAvroHelper
import io.alrelin.utils.SystemUtils
import io.alrelin.views.clients.ProduceSerdeType
import java.io.File
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.Slider
import javafx.scene.control.SplitMenuButton
import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import javafx.util.Duration
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import tornadofx.action
import tornadofx.addClass
import tornadofx.item
import tornadofx.plusAssign
import tornadofx.paddingAll
import tornadofx.tab
import tornadofx.tabpane
import tornadofx.toProperty
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.whenSelected

class ConsumedRecordDetailsPopup  : TrackableFragment(Cluster.Topics.Consume.Record, "Record"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    internal val clusterConfigurationController: ClusterConfigurationController by inject()
    private val kafkaAdminController: KafkaAdminController by inject()
    /**
     * Read once when the popup is built, so the tabs that reach it through the popup all see the
     * same value.
     */
    internal val showDatesAsUTC = kafkaAdminController.isUTCTimezone
    private val srController: SchemaRegistryController by inject()
    private val featureController: FeatureController by inject()

    /**
     * Captured when the popup opens, so it keeps pointing at that cluster even if the selection
     * changes while the popup is open.
     */
    internal val selectedCluster = kafkaAdminController.selectedClusterProperty.value

    /**
     * With indentation turned on, `writeValueAsString` pretty-prints its output, which is what the
     * beautify helpers depend on.
     */
    private val mapper = ObjectMapper().configure(SerializationFeature.INDENT_OUTPUT, true)

    /**
     * The record must be passed as a parameter when the fragment is created, because `init` reads
     * it straight away to build the title.
     */
    val consumedRecord : ConsumedRecord by param()

    init {
        // For example, topic "orders", partition 3 and offset 42 give the title "Record:
        // orders-3-42".
        title = "Record: ${consumedRecord.topic}-${consumedRecord.partition}-${consumedRecord.offset}"
    }

    /**
     * Shared font scale, bound both ways to the slider (range 0.5 to 3.0, default 1.0); other
     * parts can read it through their reference to this popup.
     */
    val fontScaleP = SimpleDoubleProperty(1.0)

    override val root: Parent = BorderPane().apply {
        addClass(AlrelinStyles.card)
        prefWidth = 900.0
        prefHeight = 600.0
        paddingAll = 10

        center = tabpane {
            addClass(AlrelinStyles.lightTabs)
            tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE
            vgrow = Priority.ALWAYS

            tab("Data", null) {
                RootTab(this@ConsumedRecordDetailsPopup)(this)
            }

            // Requires both a bytes serde and non-null raw bytes, since a hex view has nothing to
            // render without raw data.
            if(consumedRecord.key.isBytes && consumedRecord.key.raw != null) {
                tab("Key (HEX)", null) {
                    KeyTabSelectionHandler(this@ConsumedRecordDetailsPopup)(this)
                }
            }

            if(consumedRecord.value.isBytes && consumedRecord.value.raw != null) {
                tab("Value (HEX)", null) {
                    ValueTabSelectionHandler(this@ConsumedRecordDetailsPopup)(this)
                }
            }

            tab("Headers", null) {
                HeadersTabConfigurator(this@ConsumedRecordDetailsPopup)(this)
            }

            tab("Metadata", null) {
                MetadataTabConfigurator(this@ConsumedRecordDetailsPopup)(this)
            }

            // Shows the key schema tab only when raw key bytes exist, the key is Avro, a registry
            // is configured and the cluster id matches.
            consumedRecord.key.raw?.let { keyBytes ->
                if (consumedRecord.key.isAvro && selectedCluster.schemaRegistry.configured() && srController.clusterIdMatches) {
                    tab("Key Schema", null) {
                        lazySchemaView(this, keyBytes)
                    }
                }
            }

            consumedRecord.value.raw?.let { valueBytes ->
                if (consumedRecord.value.isAvro && selectedCluster.schemaRegistry.configured() && srController.clusterIdMatches) {
                    tab("Value Schema", null) {
                        lazySchemaView(this, valueBytes)
                    }
                }
            }
        }

        bottom = kComponents.kbuttonbarBasic(Cluster.Topics.Consume.Record, this@ConsumedRecordDetailsPopup).apply {
            if(consumedRecord.value.isJsonish) {
                // Inserting at `size - 1` keeps the basic bar's last child at the end. The later
                // inserts do the same, so the order becomes slider, spacer, template button, copy
                // button, then that original last child.
                children.addAll(children.size - 1, listOf(
                    Slider(0.5, 3.0, 1.0).apply {
                        this.valueProperty().bindBidirectional(fontScaleP)
                    },
                    kComponents.kspacerH()
                ))
            }

            children.add(children.size - 1, copyToProducerTemplateButton())
            if(consumedRecord.value.raw != null ) {
                children.add(children.size - 1, copySaveAsButton())
            }
        }
    }

    /**
     * The main click copies the beautified value and shows a notification for 1.2 seconds anchored
     * to this button. The menu items cover copying the key and key:value, a save option chosen by
     * the value's serde, and saving the headers.
     */
    private fun copySaveAsButton() =
        SplitMenuButton().apply {
            text = "COPY"
            graphic = FontAwesomeIconView(FontAwesomeIcon.CLIPBOARD)
            addClass(AlrelinStyles.emphasizeButton)
            action {
                SystemUtils.copyToClipboardOnJavaFXThread(consumedRecord.beautifyValue())
                notification(
                    title = "Copy",
                    text = "Value copied into your clipboard!",
                    graphic = null,
                    hideAfter = Duration.seconds(1.2),
                    owner = this@apply,
                    action = null
                ).show()
            }
            item("Copy Key", null, FontAwesomeIconView(FontAwesomeIcon.CLIPBOARD)) {
                action(CopyKeyAction(this@ConsumedRecordDetailsPopup, this@apply))
            }
            item("Copy Key:Value", null, FontAwesomeIconView(FontAwesomeIcon.CLIPBOARD)) {
                action(CopyKeyValueAction(this@ConsumedRecordDetailsPopup, this@apply))
            }
            // Save as String
            if(consumedRecord.value.serde == ConsumeSerdeTypeModel.StringSerde) {
                item("Save As...", null, FontAwesomeIconView(FontAwesomeIcon.SAVE)) {
                    // The shortcut and the menu item each get their own instance of the same save
                    // action.
                    shortcut("Shortcut+S", SaveTxtAction(this@ConsumedRecordDetailsPopup))
                    action(SaveTxtAction(this@ConsumedRecordDetailsPopup))
                }
            }
            // Save as Bytes
            else if(consumedRecord.value.serde == ConsumeSerdeTypeModel.Bytes) {
                item("Save As...", null, FontAwesomeIconView(FontAwesomeIcon.SAVE)) {
                    shortcut("Shortcut+S", SaveRawBytesAction(this@ConsumedRecordDetailsPopup))
                    action(SaveRawBytesAction(this@ConsumedRecordDetailsPopup))
                }
            }
            // Save as JSON object
            else if(consumedRecord.value.isJsonish) {
                item("Save JSON As...", null, FontAwesomeIconView(FontAwesomeIcon.SAVE)) {
                    shortcut("Shortcut+S", SaveJsonAction(this@ConsumedRecordDetailsPopup))
                    action(SaveJsonAction(this@ConsumedRecordDetailsPopup))
                }
                // A value that is JSON-like but not plain Json also offers its original data,
                // alongside the JSON export.
                if(consumedRecord.value.serde != ConsumeSerdeTypeModel.Json) {
                    item("Save Original As...", null, FontAwesomeIconView(FontAwesomeIcon.SAVE)) {
                        action(SaveRawDatAction(this@ConsumedRecordDetailsPopup))
                    }
                }
            }

            // The headers export appears for every record, whatever serde the value uses.
            item("Save headers As...", null, FontAwesomeIconView(FontAwesomeIcon.SAVE)) {
                shortcut("Shortcut+H", SaveHeadersCsvAction(this@ConsumedRecordDetailsPopup))
                action(SaveHeadersCsvAction(this@ConsumedRecordDetailsPopup))
            }
        }

    /**
     * Writes one row per header as `key;value` in UTF-8. An empty map writes no rows, and `use`
     * closes the writer even if a write fails.
     */
    internal fun headersToCsv(file: File, headers: Map<String, String>) {
        CsvWriter.builder().apply {
            fieldSeparator(';')
        }.build(file.toPath(), Charsets.UTF_8).use { writer -> headers.forEach { writer.writeRow(it.key, it.value) } }
    }

    /**
     * For JSON-like keys, the text is parsed and written back out indented; if parsing fails, the
     * raw text is returned. For example, `{"a":1}` becomes a multi-line `"a" : 1` block.
     */
    internal fun ConsumedRecord.beautifyKey() : String {
        return if(key.isJsonish){
            // Check if JSON or pretty print
            runCatching {
                mapper.writeValueAsString(mapper.readTree(keyNotNull))
            }.getOrDefault(keyNotNull)
        } else keyNotNull
    }

    /**
     * Same logic as `beautifyKey` but for the value; this result is what the COPY button puts on
     * the clipboard.
     */
    internal fun ConsumedRecord.beautifyValue() : String {
        return if(value.isJsonish){
            // Check if JSON or pretty print
            runCatching {
                mapper.writeValueAsString(mapper.readTree(valueNotNull))
            }.getOrDefault(valueNotNull)
        } else valueNotNull
    }

    /**
     * Stays enabled only while the cluster's template count is under the plan limit. The button
     * inside is visible only when both the key and value serdes support conversion to a producer.
     */
    private fun copyToProducerTemplateButton(): Node =
        kfeatureAware(
            enableWhen = featureController.underLimit(
                ProducersTemplatesLimit.getInstance(), selectedCluster.producerTemplates.size
            ),
            tooltipText = "You reached the maximum number of templates for your plan. Please upgrade to increase this limit.".toProperty()
        ) {
            this += kComponents.kbutton(KUnion.Raw("COPY TO A PRODUCER TEMPLATE"), op = CopyToProducerTemplateClickHandler(this@ConsumedRecordDetailsPopup)).apply {
                isVisible = ProduceSerdeType.supportProducerConversion(consumedRecord.key.serde) &&
                        ProduceSerdeType.supportProducerConversion(consumedRecord.value.serde)
            }
        }

    /**
     * The schema is fetched only when the tab is selected. `LazySchemaLoader` fills the `id` and
     * `schema` properties, and `LazySchemaView` displays them.
     */
    internal fun lazySchemaView(tab: Tab, bytes: ByteArray) = with(tab) {
        val id = SimpleIntegerProperty()
        val schema = SimpleStringProperty()
        whenSelected(LazySchemaLoader(this, schema, this@ConsumedRecordDetailsPopup, bytes, id))
        vbox {
            LazySchemaView(id, this@ConsumedRecordDetailsPopup, schema)(this)
        }
    }

    /**
     * On a fetch failure, the id is taken straight from the bytes, or -1 if that also fails, and
     * paired with a JSON error message. On success, it returns the id and the schema's
     * `toString(true)` form.
     */
    internal fun getSchema(bytes: ByteArray): Pair<Int, String> =
        KafkaAvroHelper.fetchSchemaFromAvroData(
            bytes,
            selectedCluster.schemaRegistry.raw()
        ).let {
            when (it) {
                is Either.Left -> {
                    KafkaAvroHelper.getSchemaId(bytes).fold({ -1 }, { it }) to
                            """{ "error": "Error fetching schema: ${it.value.message}"}"""
                }
                is Either.Right -> it.value.let { it.first to it.second.toString(true) }
            }
        }
}
