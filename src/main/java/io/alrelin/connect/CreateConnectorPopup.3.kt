package io.alrelin.connect

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.track
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.connect.models.ConnectorPlugin
import io.alrelin.connect.service.KafkaConnectService
import io.alrelin.launchWithProgress
import io.alrelin.nonNullObjectBinding
import io.alrelin.nullIfEmpty
import io.alrelin.safeAlert
import io.alrelin.toProperties
import javafx.beans.binding.Binding
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.ObservableList
import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import tornadofx.Field
import tornadofx.Fieldset
import tornadofx.action
import tornadofx.asObservable
import tornadofx.borderpane
import tornadofx.button
import tornadofx.checkbox
import tornadofx.dynamicContent
import tornadofx.field
import tornadofx.fieldset
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.label
import tornadofx.onChange
import tornadofx.paddingRight
import tornadofx.param
import tornadofx.plusAssign
import tornadofx.replaceChildren
import tornadofx.scrollpane
import tornadofx.stackpane
import tornadofx.stringBinding
import tornadofx.text
import tornadofx.textarea
import tornadofx.textfield
import tornadofx.togglegroup
import tornadofx.useMaxWidth
import tornadofx.vbox
import tornadofx.vgrow
import kotlin.coroutines.CoroutineContext

class CreateConnectorPopup : TrackableFragment(Cluster.Connect.Connector.Create, "Create Connector"), CoroutineScope {
    companion object {
        private const val UNTITLED_GROUP = "Miscellaneous"
    }
    /**
     * This job is never cancelled in the shown code, so coroutines launched here are not stopped
     * when the popup closes.
     */
    private val job = Job()
    private val handler = CoroutineExceptionHandler { _, throwable ->
        safeAlert(throwable.message ?: throwable.toString())
    }
    override val coroutineContext: CoroutineContext = Dispatchers.JavaFx + job + handler + CoroutineName("CreateConnectorPopup")

    private val selectedWizardConnectorType = SimpleObjectProperty(WizardConnectorKind.SOURCE)

    val mode by param<WizardMode>()
    val callback by param<(ConnectorFX) -> Unit>()
    val kafkaConnectService by param<KafkaConnectService>()

    /**
     * Update and Duplicate start on the group screens because the connector kind comes from the
     * existing connector.
     */
    private val currentWizardStep = SimpleObjectProperty(
        when (mode) {
            is WizardMode.Create -> WizardStep.CONNECTOR_SELECTOR
            is WizardMode.Update -> WizardStep.GROUPS
            is WizardMode.Duplicate -> WizardStep.GROUPS
        })

    private val connectorGroups = SimpleListProperty(mutableListOf<String>().asObservable())

    private val currentGroup = SimpleStringProperty()

    private val connectorProperties = mutableMapOf<String, String>()

    private val allConnectorProperties = SimpleObjectProperty<Map<String, List<ConnectorProperty>>>()

    private val selectedKind = SimpleObjectProperty<ConnectorPlugin>()

    private val loadingConfig = SimpleBooleanProperty(false)

    private val connectors = SimpleListProperty(mutableListOf<ConnectorPlugin>().asObservable())

    /**
     * Plugin type is matched case-insensitively; plugins that are neither source nor sink appear
     * in neither list.
     */
    private val sourceConnectors: Binding<ObservableList<ConnectorPlugin>> = connectors.nonNullObjectBinding {
        it.filter { plugin -> plugin.type.equals("source", true) }.asObservable()
    }
    private val sinkConnectors: Binding<ObservableList<ConnectorPlugin>> = connectors.nonNullObjectBinding {
        it.filter { plugin -> plugin.type.equals("sink", true) }.asObservable()
    }

    /**
     * Depends on both filtered lists so the listing refreshes when plugins load as well as when
     * the kind toggles.
     */
    private val connectorsListing = this.selectedWizardConnectorType.nonNullObjectBinding(sourceConnectors, sinkConnectors) {
        if (it == WizardConnectorKind.SINK) sinkConnectors.value else sourceConnectors.value
    }

    private val dirtyFields = mutableListOf<String>()

    private lateinit var notDefaultValuesFieldset: Fieldset
    private val allUndefinedRequiredProps = SimpleListProperty<ConnectorProperty>()

    private var allStringProperties: Map<String, SimpleStringProperty>? = null
    private var allLongProperties: Map<String, SimpleIntegerProperty>? = null
    private var allBooleanProperties: Map<String, SimpleBooleanProperty>? = null

    private var reuseProperties: Map<String, String>? = null

    init {
        val localMode = mode
        when (localMode) {
            is WizardMode.Update -> {
                loadingConfig.value = true
            }
            is WizardMode.Duplicate -> {
                loadingConfig.value = true
            }
            else -> {
            }
        }
        // Loading runs on the JavaFX dispatcher of this popup's scope; failures show an alert
        // through the handler.
        launch { localMode.load(allConnectorProperties) }
        when (localMode) {
            is WizardMode.Update -> {
                // An existing connector without a config still gets an empty map, so selecting a
                // kind later reuses nothing instead of seeding defaults.
                reuseProperties = localMode.existing.config?.toMutableMap() ?: mutableMapOf()
            }
            is WizardMode.Duplicate -> {
                reuseProperties = localMode.existing.config?.toMutableMap() ?: mutableMapOf()
            }
            else -> {
            }
        }
        titleProperty.bind(stringBinding(selectedKind) {
            localMode.title(value?.className)
        })
        selectedKind.onChange {
            it?.run {
                // Update and Duplicate reuse the existing config; Create seeds a map whose only
                // entry maps the class name to itself.
                fillProps(it, mode, if (reuseProperties != null) reuseProperties!! else mutableMapOf(it.className to it.className), allConnectorProperties.value)
                // A new connector's name defaults to its plugin class name; Update and Duplicate
                // keep the name from the reused config.
                if (mode is WizardMode.Create) {
                    allStringProperties?.get("name")?.value = className
                }
            }
        }
    }

    override val root = stackpane {
        notDefaultValuesFieldset = Fieldset()
        hbox {
            navigationPanel(mode)
            vbox {
                hgrow = Priority.ALWAYS
                dynamicContent(currentWizardStep) { step ->
                    when (step) {
                        WizardStep.CONNECTOR_SELECTOR -> hbox { connectorTypesButtons() }
                        WizardStep.GROUPS -> currentGroupConfiguration(mode)
                        WizardStep.REVIEW -> vbox { viewWhatYouChanged() }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    private fun updateConnectorInKafka(button: Button, name: String) {
        val job = Job()
        val handler = CoroutineExceptionHandler { _, throwable ->
            safeAlert(throwable.message ?: throwable.toString())
        }
        // A separate job and handler per request mean a failure shows an alert without cancelling
        // the popup's own scope.
        launchWithProgress(button, context = job + handler) {
            kafkaConnectService.updateConnector(name, connectorPropertiesAfterClean())
            // Changing any topic key also resets the connector's tracked topics, so the updated
            // topics are used from the start.
            if (listOf("kafka.topic", "kafka.topics", "topic", "topics").any { dirtyFields.contains(it) }) kafkaConnectService.resetTopics(name)
            callback(ConnectorFX(kafkaConnectService, name))
            button.track(Cluster.Connect.Connector.updated(), mapOf("type" to selectedWizardConnectorType.value.name))
            close()
        }
    }

    private fun createConnectorInKafka(button: Button) {
        val job = Job()
        val handler = CoroutineExceptionHandler { _, throwable ->
            safeAlert(throwable.message ?: throwable.toString())
        }
        launchWithProgress(button, context = job + handler) {
            // Assumes fillProps has put a "name" entry; without one this throws and the handler
            // shows it as an alert.
            val name = connectorProperties["name"]!!
            kafkaConnectService.createConnector(name, connectorPropertiesAfterClean())
            callback(ConnectorFX(kafkaConnectService, name))
            button.track(Cluster.Connect.Connector.created(), mapOf("type" to selectedWizardConnectorType.value.name))
            close()
        }
    }

    private fun Node.viewWhatYouChanged() {
        vbox {
            vgrow = Priority.ALWAYS
            hbox(spacing = 10, alignment = Pos.CENTER_LEFT) {
                label("Review")
            }
            scrollpane(fitToWidth = true, fitToHeight = true) {
                vbox {
                    maxWidth = 600.0

                    borderpane {
                        right = notDefaultValuesFieldset
                    }
                }
            }
        }
    }

    private fun Pane.connectorTypesButtons() {
        togglegroup {
            vbox(spacing = 12) {
                dynamicContent(connectorsListing) { listing ->
                    listing?.forEach {
                        // Only the simple class name after the last dot is shown.
                        button(text = it.className.substringAfterLast(".")) {
                            useMaxWidth = true
                            action {
                                selectedKind.value = it
                            }
                        }
                    }
                }
            }
        }
    }

    private fun EventTarget.currentGroupConfiguration(mode: WizardMode) {
        vbox {
            vgrow = Priority.ALWAYS
            dynamicContent(currentGroup) { group ->
                when {
                    group == null -> {
                        vbox(alignment = Pos.CENTER) {
                            text("Select a group to view and edit its content")
                        }
                    }
                    connectorGroups.contains(group) -> {
                        fieldset(group) {
                            allConnectorProperties.value?.get(group)?.forEach {
                                // On Update the name field is read-only because it identifies the
                                // connector being changed.
                                this += renderField(it, readonly = mode is WizardMode.Update && it.name == "name")
                            }
                        }
                    }
                    else -> {
                        vbox(alignment = Pos.CENTER) {
                            text("Unknow group")
                        }
                    }
                }
            }
        }
    }

    private fun EventTarget.navigationPanel(mode: WizardMode) {
        vbox {
            minWidth = 150.0
            maxWidth = 150.0
            prefWidth = 150.0
            paddingRight = 10

            alignment = Pos.TOP_LEFT

            vgrow = Priority.ALWAYS

            dynamicContent(connectorGroups) {
                vbox(spacing = 4, alignment = Pos.TOP_LEFT) {
                    useMaxWidth = true
                    if (mode is WizardMode.Create) {
                        button("Select connector") {
                            useMaxWidth = true
                            action {
                                toSelectionScreen()
                            }
                        }
                    }

                    connectorGroups.forEach { group ->
                        button(group) {
                            alignment = Pos.BASELINE_LEFT
                            useMaxWidth = true
                            action {
                                toGroup(group)
                            }
                        }
                    }

                    button("Review") {
                        useMaxWidth = true
                        action {
                            toReview()
                        }
                    }
                }
            }
        }
    }

    private fun importJson(jsonParsed: ConnectorJson) {
        val klass = jsonParsed.config["connector.class"]
        val conn = connectors.firstOrNull { it.className == klass }
        if (conn == null) {
            safeAlert("Your Kafka Connect does not have the plugin for: $klass. Please install it and try again.")
        } else {
            // The JSON name is merged into the reused map so fillProps fills the name field from
            // it.
            reuseProperties = jsonParsed.config.plus(mapOf("name" to jsonParsed.name))
            // Clearing first forces a change event even when the imported plugin is already
            // selected, so fillProps runs again with the imported properties.
            selectedKind.value = null
            selectedKind.value = conn
        }
    }

    private fun previousStep() {
        when {
            currentWizardStep.value == WizardStep.REVIEW -> {
                // Assumes at least one group exists; with none, last() and first() throw.
                toGroup(connectorGroups.last())
            }
            // Going back from the first group returns to connector selection.
            connectorGroups.first() == currentGroup.value -> {
                toSelectionScreen()
            }
            else -> {
                val index = connectorGroups.indexOf(currentGroup.value)
                toGroup(connectorGroups[index - 1])
            }
        }
    }

    private fun nextStep() {
        when {
            // From the selection screen, Next enters the first group.
            currentGroup.isNull.value -> {
                toGroup(connectorGroups.first())
            }
            // Next from the last group opens the review.
            connectorGroups.last() == currentGroup.value -> {
                toReview()
            }
            else -> {
                val index = connectorGroups.indexOf(currentGroup.value)
                toGroup(connectorGroups[index + 1])
            }
        }
    }

    private fun toSelectionScreen() {
        currentWizardStep.value = WizardStep.CONNECTOR_SELECTOR
        currentGroup.value = null
    }

    private fun toGroup(group: String) {
        currentWizardStep.value = WizardStep.GROUPS
        currentGroup.value = group
    }

    private fun toReview() {
        // Rebuilt on every visit so edits made since the last review appear.
        recomputeReviewScreen()
        val onlyProps = allConnectorProperties.value.values.flatten()

        // A required property counts as missing only when absent or null; an empty string passes
        // here, unlike the group check below.
        val nullProps = onlyProps.filter { it.isRequired }.filter { connectorProperties[it.name] == null }
        // A group of "at least one" properties is missing when none of its members has a value
        val groups = onlyProps.filter { it.atLeastOneGroupName != null }.groupBy { it.atLeastOneGroupName!! }
        val nullGroups = groups.filter {
            it.value.all { connectorProperties[it.name]?.nullIfEmpty() == null }
        }
        // Missing required properties and every member of an unfilled group are collected together
        // for display.
        allUndefinedRequiredProps.value = (nullProps + nullGroups.values.flatten()).asObservable()

        // Clearing the group makes the next group navigation start from a clean state.
        currentGroup.value = null
        currentWizardStep.value = WizardStep.REVIEW
    }

    private fun recomputeReviewScreen() {
        notDefaultValuesFieldset.replaceChildren {
            allConnectorProperties.value?.let { props ->
                val allProps = props.values.flatten()
                // The review lists only values that were edited, or that are neither
                // "connector.class" nor equal to their declared default; keys with no definition
                // in the loaded groups are not shown.
                connectorProperties.filter { !(dirtyFields.contains(it.key).not() && ((it.key == "connector.class") || (it.value == allProps.find { def -> def.name == it.key }?.defaultValue))) }.forEach {
                    allProps.find { def -> def.name == it.key }?.let {
                        this += renderField(it, true, monospace = it.name == ConnectorProperty.TRANSFORMS.name || it.name == ConnectorProperty.CUSTOM.name)
                    }
                }
            }
        }
    }

    private fun connectorPropertiesAfterClean(): Map<String, String> {
        // Backslashes are doubled so that parsing as properties keeps them literally
        val transforms = connectorProperties[ConnectorProperty.TRANSFORMS.name]?.replace("\\", "\\\\")?.toProperties()?.toMap()?.mapKeys { it.key.toString() }?.mapValues { it.value.toString() }
        val customs = connectorProperties[ConnectorProperty.CUSTOM.name]?.replace("\\", "\\\\")?.toProperties()?.toMap()?.mapKeys { it.key.toString() }?.mapValues { it.value.toString() }
        val allDefaultProps = allConnectorProperties.value.values.flatten()
        // A key is dropped when untouched and null or equal to its default, or when blank even if
        // edited; "name" is removed since it is sent separately, and the transforms and custom
        // text are expanded into their own keys, which override same-named keys set earlier.
        return (connectorProperties.minus("name").minus(ConnectorProperty.TRANSFORMS.name).minus(ConnectorProperty.CUSTOM.name).plus(transforms ?: mapOf()).plus(customs ?: mapOf())).mapNotNull {
            val default = allDefaultProps.find { def -> def.name == it.key }?.defaultValue
            // Edited fields are kept even when equal to the default.
            if (dirtyFields.contains(it.key).not() && (it.value == null || (default != null && it.value == default))) {
                null
            } else if (it.value?.trim() == "") {
                null
            } else {
                it.key to it.value!!
            }
        }.toMap()
    }

    private fun renderField(connProp: ConnectorProperty, readonly: Boolean = false, monospace: Boolean = false): Field {
        // One star marks a required field, two mark membership in an "at least one" group.
        val suffix = when {
            connProp.isRequired -> " *"
            connProp.atLeastOneGroupName != null -> " **"
            else -> ""
        }
        val label = connProp.displayName + suffix
        return field(label) {
            when (connProp.type) {
                "BOOLEAN" -> {
                    // The property maps must already be filled by fillProps for every rendered
                    // name, otherwise the non-null assertions throw.
                    checkbox(property = allBooleanProperties!![connProp.name]!!) {
                        isDisable = readonly
                    }
                }
                "TEXTAREA" -> {
                    textarea(allStringProperties!![connProp.name]!!) {
                        isEditable = !readonly
                        if (monospace) style = "-fx-font-family: monospace;"
                    }
                }
                "LONG" -> {
                    textfield(allLongProperties!![connProp.name]!!) {
                        isEditable = !readonly
                    }
                }
                else -> {
                    textfield(allStringProperties!![connProp.name]!!) {
                        isEditable = !readonly
                        if (monospace) style = "-fx-font-family: monospace;"
                    }
                }
            }
        }
    }
}
