/*
 * A TornadoFX popup that leads the user through creating, updating or duplicating a Kafka Connect
 * connector. At start it launches a plugin loader, and for Update and Duplicate it copies the
 * existing config into reuseProperties. When a plugin is chosen in selectedKind, PluginSelected
 * fetches that plugin's config definition. From it, PluginSelected builds the group list, the
 * ConnectorProperty lists per group, the shared value map and one observable property per field,
 * then moves to a group page. currentWizardStep and currentGroup drive the selector, group and
 * review steps. The final button sends connectorPropertiesAfterClean to the service and gives a
 * ConnectorFX to the callback.
 */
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
import io.alrelin.styles.Theme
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
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import tornadofx.Field
import tornadofx.Fieldset
import tornadofx.Form
import tornadofx.action
import tornadofx.asObservable
import tornadofx.borderpane
import tornadofx.button
import tornadofx.checkbox
import tornadofx.dynamicContent
import tornadofx.field
import tornadofx.fieldset
import tornadofx.form
import tornadofx.hbox
import tornadofx.label
import tornadofx.onChange
import tornadofx.paddingRight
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

/**
 * Values written as a whole array in one string, like "[a, b]", are split into
 * their trimmed elements; other values are kept as they are.
 */
internal fun Collection<String>.withArrayAsStringFix(): Collection<String> =
    flatMap {
        // Only a value both starting with "[" and ending with "]" is split; "[a, b]" becomes "a,
        // b", then "a" and " b", then "a" and "b" after trimming, while "[]" yields a single empty
        // string.
        if (it.startsWith("[") && it.endsWith("]"))
            it.trimStart('[').trimEnd(']').split(",").map {
                it.trim()
            }
        else
            listOf(it)
    }

/**
 * Being its own CoroutineScope lets the popup call launch directly, with coroutineContext as the
 * default context.
 */
class CreateConnectorPopup : TrackableFragment(Cluster.Connect.Connector.Create, "Create Connector"), CoroutineScope {
    companion object {
        private const val UNTITLED_GROUP = "Miscellaneous"
    }
    private val job = Job()
    /**
     * Reports any uncaught coroutine failure as an alert, using the message or, when that is null,
     * the throwable's toString.
     */
    private val handler = CoroutineExceptionHandler { _, throwable ->
        safeAlert(throwable.message ?: throwable.toString())
    }
    /**
     * Dispatchers.JavaFx runs launched bodies on the FX application thread, so they may set
     * properties and change nodes without hopping threads.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.JavaFx + job + handler + CoroutineName("CreateConnectorPopup")

    internal val selectedWizardConnectorType = SimpleObjectProperty(WizardConnectorKind.SOURCE)

    val mode by param<WizardMode>()
    val callback by param<(ConnectorFX) -> Unit>()
    val kafkaConnectService by param<KafkaConnectService>()

    /**
     * Create starts on the plugin selector, while Update and Duplicate open on the group pages
     * because the connector already has a plugin.
     */
    internal val currentWizardStep = SimpleObjectProperty(
        when (mode) {
            is WizardMode.Create -> WizardStep.CONNECTOR_SELECTOR
            is WizardMode.Update -> WizardStep.GROUPS
            is WizardMode.Duplicate -> WizardStep.GROUPS
        })

    /**
     * Group names in navigation order: the plugin's groups, then "Miscellaneous" when some
     * definitions have no group, and CUSTOM.name always last.
     */
    internal val connectorGroups = SimpleListProperty(mutableListOf<String>().asObservable())

    internal val currentGroup = SimpleStringProperty()

    /**
     * Property name mapped to its current text value (null means no value); review, validation and
     * submission all read this map.
     */
    internal val connectorProperties = mutableMapOf<String, String?>()

    /**
     * Group name mapped to the properties rendered on that group's page; it stays null until the
     * first plugin config is loaded.
     */
    internal val allConnectorProperties = SimpleObjectProperty<Map<String, List<ConnectorProperty>>>()

    internal val selectedKind = SimpleObjectProperty<ConnectorPlugin>()

    internal val loadingConfig = SimpleBooleanProperty(false)

    internal val connectors = SimpleListProperty(mutableListOf<ConnectorPlugin>().asObservable())

    /**
     * The type comparison ignores case, so both "SOURCE" and "source" plugins land in this list.
     */
    internal val sourceConnectors: Binding<ObservableList<ConnectorPlugin>> = connectors.nonNullObjectBinding {
        it.filter { plugin -> plugin.type.equals("source", true) }.asObservable()
    }
    internal val sinkConnectors: Binding<ObservableList<ConnectorPlugin>> = connectors.nonNullObjectBinding {
        it.filter { plugin -> plugin.type.equals("sink", true) }.asObservable()
    }

    /**
     * Recomputed when the Source/Sink choice or either filtered list changes, so the selector
     * always shows plugins of the chosen kind.
     */
    internal val connectorsListing = this.selectedWizardConnectorType.nonNullObjectBinding(sourceConnectors, sinkConnectors) {
        if (it == WizardConnectorKind.SINK) sinkConnectors.value else sourceConnectors.value
    }

    /**
     * Names kept in review and submission even when their value equals the default.
     */
    internal val dirtyFields = mutableListOf<String>()

    internal lateinit var notDefaultValuesFieldset: Fieldset
    private val allUndefinedRequiredProps = SimpleListProperty<ConnectorProperty>()

    /**
     * These three maps stay null until PluginSelected fills them; renderField dereferences them
     * with !!, so it must only run after a plugin config is loaded.
     */
    internal var allStringProperties: Map<String, SimpleStringProperty>? = null
    internal var allLongProperties: Map<String, SimpleIntegerProperty>? = null
    internal var allBooleanProperties: Map<String, SimpleBooleanProperty>? = null

    /**
     * Values to seed into the fields on the next plugin load; PluginSelected consumes them once
     * and sets this back to null.
     */
    private var reuseProperties: Map<String, String>? = null

    init {
        // A local copy of the delegated mode allows the smart casts that reach existing below.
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
        launch { ConnectorPluginLoader(this@CreateConnectorPopup, localMode).load() }
        when (localMode) {
            is WizardMode.Update -> {
                // A null config becomes an empty map, so the reuse step still runs and writes
                // empty TRANSFORMS and CUSTOM entries.
                reuseProperties = localMode.existing.config?.toMutableMap() ?: mutableMapOf()
            }
            is WizardMode.Duplicate -> {
                reuseProperties = localMode.existing.config?.toMutableMap() ?: mutableMapOf()
            }
            else -> {
            }
        }
        // The title is recomputed whenever selectedKind changes.
        titleProperty.bind(selectedKind.stringBinding(op = ConnectorTitleProvider(localMode)))
        // Update and Duplicate reuse the existing config, through reuseProperties.
        selectedKind.onChange(PluginSelected(this))
    }

    // The Source/Sink choice and the plugins of the chosen kind on the selector step, then the navigation beside the
    // groups and the review
    override val root = stackpane {
        // Created before the content so the review step can place this one fieldset, which
        // recomputeReviewScreen refills each time.
        notDefaultValuesFieldset = Fieldset()
        vbox(op = WizardRootContent(mode, this@CreateConnectorPopup))
    }

    /**
     * A fresh Job and handler are used for each click. After the update, the connector's topics
     * are reset only if one of the four topic keys was edited. The callback, tracking and close
     * run only when every earlier call returned without throwing.
     */
    private fun updateConnectorInKafka(button: Button, name: String) {
        val job = Job()
        val handler = CoroutineExceptionHandler { _, throwable ->
            safeAlert(throwable.message ?: throwable.toString())
        }
        launchWithProgress(button, context = job + handler) {
            kafkaConnectService.updateConnector(name, connectorPropertiesAfterClean())
            if (listOf("kafka.topic", "kafka.topics", "topic", "topics").any { dirtyFields.contains(it) }) kafkaConnectService.resetTopics(name)
            callback(ConnectorFX(kafkaConnectService, name))
            button.track(Cluster.Connect.Connector.updated(), mapOf("type" to selectedWizardConnectorType.value.name))
            close()
        }
    }

    /**
     * Creates the connector under the "name" value, which is kept out of the config map itself. It
     * then runs the same callback, tracking and close sequence as an update.
     */
    private fun createConnectorInKafka(button: Button) {
        val job = Job()
        val handler = CoroutineExceptionHandler { _, throwable ->
            safeAlert(throwable.message ?: throwable.toString())
        }
        launchWithProgress(button, context = job + handler) {
            // Throws when the map holds no value for "name", so nothing is sent.
            val name = connectorProperties["name"]!!
            kafkaConnectService.createConnector(name, connectorPropertiesAfterClean())
            callback(ConnectorFX(kafkaConnectService, name))
            button.track(Cluster.Connect.Connector.created(), mapOf("type" to selectedWizardConnectorType.value.name))
            close()
        }
    }

    internal fun Node.viewWhatYouChanged() {
        vbox {
            vgrow = Priority.ALWAYS
            hbox(spacing = 10, alignment = Pos.CENTER_LEFT) {
                label("Review")
                button(if (mode is WizardMode.Update) "UPDATE" else "CREATE") {
                    // Update targets the existing connector's name, which is also read-only on its
                    // page; every other mode, Duplicate included, creates a new connector.
                    action { (mode as? WizardMode.Update)?.let { updateConnectorInKafka(this, it.existing.name) } ?: createConnectorInKafka(this) }
                }
            }
            scrollpane(fitToWidth = true, fitToHeight = true) {
                vbox {
                    maxWidth = 600.0

                    borderpane {
                        right = Form().apply { this += notDefaultValuesFieldset }
                    }
                }
            }
        }
    }

    internal fun Pane.connectorTypesButtons() {
        togglegroup(op = ConnectorTypesToggleGroup(this, this@CreateConnectorPopup))
    }

    internal fun EventTarget.currentGroupConfiguration(mode: WizardMode) {
        vbox {
            vgrow = Priority.ALWAYS
            // Rebuilt whenever currentGroup changes; the selector and review steps set it to null,
            // which shows the hint.
            dynamicContent(currentGroup) { group ->
                when {
                    group == null -> {
                        vbox(alignment = Pos.CENTER) {
                            text("Select a group to view and edit its content")
                        }
                    }
                    // A fieldset lays its fields out only inside a form (outside one it throws, and the step shows blank)
                    connectorGroups.contains(group) -> form {
                        fieldset(group) {
                            allConnectorProperties.value?.get(group)?.forEach {
                                // In Update mode the "name" field is read-only because the update
                                // is sent under the existing name.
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

    internal fun EventTarget.navigationPanel(mode: WizardMode) {
        vbox {
            minWidth = 150.0
            maxWidth = 150.0
            prefWidth = 150.0
            paddingRight = 10

            alignment = Pos.TOP_LEFT

            vgrow = Priority.ALWAYS

            // The whole button list is rebuilt whenever the group list changes, for example after
            // another plugin is chosen.
            dynamicContent(connectorGroups) {
                vbox(spacing = 4, alignment = Pos.TOP_LEFT) {
                    useMaxWidth = true
                    // Only Create mode can return to the plugin choice.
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

    /**
     * Looks up the installed plugin by the JSON's connector.class and alerts when there is none.
     * Otherwise the JSON config plus its name becomes reuseProperties, and the plugin is selected
     * so PluginSelected seeds the fields from it.
     */
    internal fun importJson(jsonParsed: ConnectorJson) {
        val klass = jsonParsed.config["connector.class"]
        val conn = connectors.firstOrNull { it.className == klass }
        if (conn == null) {
            safeAlert("Your Kafka Connect does not have the plugin for: $klass. Please install it and try again.")
        } else {
            reuseProperties = jsonParsed.config.plus(mapOf("name" to jsonParsed.name))
            // Clearing first makes onChange fire even when the same plugin is already selected;
            // PluginSelected ignores the null value.
            selectedKind.value = null
            selectedKind.value = conn
        }
    }

    /**
     * With groups [A, B, CUSTOM]: from review it goes to CUSTOM, from A to the selector, and from
     * B to A; first() and last() throw on an empty list.
     */
    private fun previousStep() {
        when {
            currentWizardStep.value == WizardStep.REVIEW -> {
                toGroup(connectorGroups.last())
            }
            connectorGroups.first() == currentGroup.value -> {
                toSelectionScreen()
            }
            else -> {
                val index = connectorGroups.indexOf(currentGroup.value)
                toGroup(connectorGroups[index - 1])
            }
        }
    }

    /**
     * With groups [A, B, CUSTOM]: with no current group it opens A, from B it opens CUSTOM, and
     * from CUSTOM it opens review.
     */
    private fun nextStep() {
        when {
            currentGroup.isNull.value -> {
                toGroup(connectorGroups.first())
            }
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
        // A null group makes the group pane fall back to its hint text.
        currentGroup.value = null
    }

    internal fun toGroup(group: String) {
        currentWizardStep.value = WizardStep.GROUPS
        currentGroup.value = group
    }

    /**
     * The review fields are rebuilt before validation runs. This requires a loaded config, because
     * allConnectorProperties.value is read without a null check.
     */
    internal fun toReview() {
        recomputeReviewScreen()
        val onlyProps = allConnectorProperties.value.values.flatten()

        // An empty string counts as set here; only a null value marks a required property as
        // missing.
        val nullProps = onlyProps.filter { it.isRequired }.filter { connectorProperties[it.name] == null }
        // A group of "at least one" properties is missing when none of its members has a value
        val groups = onlyProps.filter { it.atLeastOneGroupName != null }.groupBy { it.atLeastOneGroupName!! }
        // For the "topics" group, both topics and topics.regex are reported when neither has a
        // value, and neither is reported when one has a value.
        val nullGroups = groups.filter {
            it.value.all { connectorProperties[it.name]?.nullIfEmpty() == null }
        }
        allUndefinedRequiredProps.value = (nullProps + nullGroups.values.flatten()).asObservable()

        currentGroup.value = null
        currentWizardStep.value = WizardStep.REVIEW
    }

    private fun recomputeReviewScreen() {
        notDefaultValuesFieldset.replaceChildren {
            allConnectorProperties.value?.let { props ->
                val allProps = props.values.flatten()
                // An entry is shown if it was edited, or if it is neither connector.class nor
                // equal to its definition's default. For example, an untouched value "1" with
                // default "1" is hidden until the user edits it.
                connectorProperties.filter { !(dirtyFields.contains(it.key).not() && ((it.key == "connector.class") || (it.value == allProps.find { def -> def.name == it.key }?.defaultValue))) }.forEach {
                    // Keys that have no definition in any group are skipped.
                    allProps.find { def -> def.name == it.key }?.let {
                        this += renderField(it, true, monospace = it.name == ConnectorProperty.TRANSFORMS.name || it.name == ConnectorProperty.CUSTOM.name)
                    }
                }
            }
        }
    }

    /**
     * The TRANSFORMS and CUSTOM texts are parsed into key/value pairs that replace same-named
     * keys, with customs applied last. "name" is dropped because it is sent separately. An entry
     * is then removed if it was not edited and is null or equals its non-null default, or if its
     * value is blank.
     */
    internal fun connectorPropertiesAfterClean(): Map<String, String> {
        // Backslashes are doubled so that parsing as properties keeps them literally
        val transforms = connectorProperties[ConnectorProperty.TRANSFORMS.name]?.replace("\\", "\\\\")?.toProperties()?.toMap()?.mapKeys { it.key.toString() }?.mapValues { it.value.toString() }
        val customs = connectorProperties[ConnectorProperty.CUSTOM.name]?.replace("\\", "\\\\")?.toProperties()?.toMap()?.mapKeys { it.key.toString() }?.mapValues { it.value.toString() }
        val allDefaultProps = allConnectorProperties.value.values.flatten()
        return (connectorProperties.minus("name").minus(ConnectorProperty.TRANSFORMS.name).minus(ConnectorProperty.CUSTOM.name).plus(transforms ?: mapOf()).plus(customs ?: mapOf())).mapNotNull {
            val default = allDefaultProps.find { def -> def.name == it.key }?.defaultValue
            // For example, an untouched "false" with default "false" is removed, while the same
            // value is kept once the field was edited.
            if (dirtyFields.contains(it.key).not() && (it.value == null || (default != null && it.value == default))) {
                null
            } else if (it.value?.trim() == "") {
                null
            } else {
                it.key to it.value!!
            }
        }.toMap()
    }

    /**
     * Required properties get " *" and at-least-one group members get " **". The control is bound
     * to the property prepared for that name and type. Read-only disables the checkbox or makes
     * the text non-editable.
     */
    internal fun renderField(connProp: ConnectorProperty, readonly: Boolean = false, monospace: Boolean = false): Field {
        val suffix = when {
            connProp.isRequired -> " *"
            connProp.atLeastOneGroupName != null -> " **"
            else -> ""
        }
        val label = connProp.displayName + suffix
        return field(label) {
            when (connProp.type()) {
                ConnectorPropertyType.BOOLEAN -> {
                    checkbox(property = allBooleanProperties!![connProp.name]!!) {
                        isDisable = readonly
                    }
                }
                ConnectorPropertyType.LONG_TEXT -> {
                    textarea(allStringProperties!![connProp.name]!!) {
                        isEditable = !readonly
                        if (monospace) style = "-fx-font-family: monospace;"
                    }
                }
                ConnectorPropertyType.NUMBER -> {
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

    // Logo of the database connector type, with the default image when the theme has none
    private val dbLogo: (Theme?) -> String = { it?.logos?.db ?: "/db.png" }

    /**
     * The selectedKind listener. It loads the chosen plugin's config definition and rebuilds every
     * piece of form state from it, then moves on.
     */
    private class PluginSelected(val ui: CreateConnectorPopup) : (ConnectorPlugin?) -> Unit {
        override fun invoke(p1: ConnectorPlugin?) {
            ui.launch {
                // A null selection, such as the reset in importJson, does nothing.
                val plugin = p1 ?: return@launch

                // Stays true while getConfig suspends, and is set back to false only after all
                // form state is rebuilt.
                ui.loadingConfig.value = true
                val conf = ui.kafkaConnectService.getConfig(plugin)

                if (conf.configs.any { it.definition.group == null }) {
                    ui.connectorGroups.setAll(conf.groups + "Miscellaneous" + ConnectorProperty.CUSTOM.name)
                } else {
                    ui.connectorGroups.setAll(conf.groups + ConnectorProperty.CUSTOM.name)
                }
                val allGroups = conf.configs
                    .groupBy { it.definition.group ?: "Miscellaneous" }
                    .mapValues { (_, v) ->
                        v.mapTo(mutableListOf()) { cfg ->
                            ConnectorProperty(
                                name = cfg.definition.name,
                                displayName = cfg.definition.displayName ?: cfg.definition.name,
                                description = cfg.definition.documentation ?: "",
                                defaultValue = if (cfg.definition.type == "PASSWORD") "" else cfg.definition.defaultValue,
                                isRequired = cfg.definition.isRequired,
                                // A sink needs one of "topics" or "topics.regex", not both.
                                atLeastOneGroupName = if(cfg.definition.name == "topics" || cfg.definition.name == "topics.regex") "topics" else null,
                                isReadonly = cfg.definition.name == "connector.class",
                                type = cfg.definition.type,
                                importance = cfg.definition.importance,
                                recommendedValues = cfg.value.recommendedValues.withArrayAsStringFix().toList(),
                            )
                        }
                    }.toMutableMap()
                // The CUSTOM group always holds exactly the CUSTOM property.
                allGroups[ConnectorProperty.CUSTOM.name] = mutableListOf(ConnectorProperty.CUSTOM)
                // TRANSFORMS joins the form only when the plugin reports a "Transforms" group.
                allGroups["Transforms"]?.add(ConnectorProperty.TRANSFORMS)

                // The map is cleared before seeding, so values from a previously selected plugin
                // do not carry over.
                ui.connectorProperties.clear()
                ui.connectorProperties.putAll(allGroups.values.flatten().associate {
                    it.name to if (it.name == "connector.class") plugin.className
                    else if(it.type() == ConnectorPropertyType.PASSWORD) "" else it.defaultValue
                })
                // Carry over the values of a reused connector: transforms and unknown keys go to their own fields
                ui.reuseProperties?.let {
                    val allTransforms = it.filter { it.key.startsWith("transforms.") }
                    val allNotTransforms = it.filter { !it.key.startsWith("transforms.") }
                    // Example: reused {"a":"1","transforms.t.type":"T","zz":"2"} where only "a" is
                    // defined. Then "a" is set to "1", TRANSFORMS becomes "transforms.t.type=T"
                    // and CUSTOM becomes "zz=2".
                    val customKeys = allNotTransforms.keys - ui.connectorProperties.keys
                    val allCustoms = it.filter { it.key in customKeys }

                    ui.connectorProperties.putAll(allNotTransforms.filter { it.key !in customKeys })
                    // Written as key=value lines, the same form that connectorPropertiesAfterClean
                    // parses back.
                    ui.connectorProperties[ConnectorProperty.TRANSFORMS.name] =
                        allTransforms.entries.joinToString("\n") { "${it.key}=${it.value}" }
                    ui.connectorProperties[ConnectorProperty.CUSTOM.name] =
                        allCustoms.entries.joinToString("\n") { "${it.key}=${it.value}" }
                    // Cleared so that a later plugin change starts from defaults.
                    ui.reuseProperties = null
                }
                allGroups.values.flatten().run {
                    // Every property gets exactly one observable by type: NUMBER and BOOLEAN have
                    // their own maps and all other types use strings. Initial values are read
                    // after the reuse merge, so reused values appear in the form.
                    ui.allStringProperties = filter { (it.type() != ConnectorPropertyType.NUMBER) && (it.type() != ConnectorPropertyType.BOOLEAN) }
                        .associate {
                            val propName = it.name
                            propName to SimpleStringProperty(ui.connectorProperties[propName]).also { p ->
                                p.onChange(StringPropertySetter(ui, propName))
                            }
                        }
                    ui.allLongProperties = filter { it.type() == ConnectorPropertyType.NUMBER }
                        .associate {
                            val propName = it.name
                            // "10" becomes 10, while null, "abc" or a value beyond Int range such
                            // as "3000000000" becomes 0.
                            propName to SimpleIntegerProperty(ui.connectorProperties[propName]?.toIntOrNull() ?: 0).also { p ->
                                p.onChange(IntPropertySetter(ui, propName))
                            }
                        }
                    ui.allBooleanProperties =
                        filter { it.type() == ConnectorPropertyType.BOOLEAN }.associate {
                            val propName = it.name
                            // Only the exact text "true" starts the box checked.
                            propName to SimpleBooleanProperty(ui.connectorProperties[propName] == "true").also { p ->
                                p.onChange(ConnectorBooleanPropertySetter(ui, propName))
                            }
                        }
                }

                // A new connector's name defaults to its plugin class name; Update, Duplicate and
                // an imported JSON keep the name from the reused config.
                if (ui.mode is WizardMode.Create && ui.connectorProperties["name"].isNullOrEmpty()) {
                    // The name is set through the bound property, so it passes through that
                    // property's change listener.
                    ui.allStringProperties?.get("name")?.value = plugin.className
                }

                // Assigned after the field maps exist, so pages rendered from the groups find a
                // property for every field.
                ui.allConnectorProperties.value = allGroups

                ui.loadingConfig.value = false
                // With no current group this opens the first group; a current group that is not in
                // the new list has index -1 and also leads to the first group.
                ui.nextStep()
            }
        }
    }
}
