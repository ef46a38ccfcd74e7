/*
 * Builds the Schema Registry screen: a table of subjects with search, soft-delete and schema-ID
 * filtering, bulk compatibility and delete actions, and optional regex-derived group columns.
 * load() fetches the subject list and the topic names in two coroutines on the JavaFX thread, then
 * either loads per-subject details at once or leaves them behind a "LOAD DETAILS" button when
 * there are many subjects. The filter properties, selection and loading flags are shared by the
 * tables and menus built here and by the helper initializers that receive this view. Persistent
 * settings are written back through the cluster configuration controller whenever the user toggles
 * them.
 */
package io.alrelin.views.schemaregistry

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.app.Alrelin
import io.alrelin.common.scala.features.SchemaregistryCompatibilityUpdate
import io.alrelin.common.scala.features.SchemaregistrySmartgroups
import io.alrelin.common.scala.features.SchemaregistrySubjectsCompatibilityUpdate
import io.alrelin.common.scala.features.SchemaregistrySubjectsCreate
import io.alrelin.common.scala.features.SchemaregistrySubjectsDelete
import io.alrelin.common.scala.features.SchemaregistrySubjectsLimit
import io.alrelin.common.utils.rateLimitedParTraverse
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.enableCopy
import io.alrelin.feature.FeatureController
import io.alrelin.feature.Limit
import io.alrelin.feature.drivenByFeature
import io.alrelin.feature.featureAware
import io.alrelin.feature.featureAwareCustomItem
import io.alrelin.feature.upgradeToAvoidLimitMessage
import io.alrelin.filterOnProperty
import io.alrelin.groups.GroupsConfiguration
import io.alrelin.groups.GroupsConfigurationJson
import io.alrelin.kafka.models.KTopic
import io.alrelin.launchWithProgress
import io.alrelin.menuItemWithDescription
import io.alrelin.menuexporter
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.models.settings.AlrelinConfigJson
import io.alrelin.safeConfirm
import io.alrelin.schemaregistry.SchemaFormat
import io.alrelin.schemaregistry.SchemaRegistryController
import io.alrelin.schemas.SchemaRecordSummary
import io.alrelin.searchfield
import io.alrelin.smartContains
import io.alrelin.sortAndRefresh
import io.alrelin.strings.RegexWithGroups
import io.alrelin.strings.RootCapturingGroup
import io.alrelin.strings.TaggedEntity
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.clients.DynamicTableViewColumnsService
import io.alrelin.views.components.RefreshableView
import io.alrelin.sizeProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.TabPane
import javafx.scene.control.TableView
import javafx.scene.image.Image
import javafx.scene.layout.GridPane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import tornadofx.SortedFilteredList
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.checkbox
import tornadofx.customitem
import tornadofx.gt
import tornadofx.hbox
import tornadofx.isInt
import tornadofx.item
import tornadofx.menu
import tornadofx.menubutton
import tornadofx.onChange
import tornadofx.plusAssign
import tornadofx.separator
import tornadofx.spacer
import tornadofx.stackpane
import tornadofx.stringBinding
import tornadofx.tab
import tornadofx.tableview
import tornadofx.tabpane
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.visibleWhen
import tornadofx.whenSelected
import tornadofx.sizeProperty

/**
 * Delegating CoroutineScope to Dispatchers.JavaFx makes every launch in this view run on the UI
 * thread, so its coroutines can write JavaFX properties and lists directly.
 */
class SchemaRegistryView : RefreshableView(
    Cluster.SchemaRegistry,
    "Schema Registry"
), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    private val kafkaAdminController: KafkaAdminController by inject()
    /**
     * Read once when the view is built; later cluster switches do not change this field, while
     * alrelinConfig reads the current cluster each time.
     */
    internal val selectedCluster = kafkaAdminController.selectedClusterProperty.value as ClusterConfigurationJson
    private val clusterConfigurationController: ClusterConfigurationController by inject()
    internal val srController: SchemaRegistryController by inject()
    internal val featureController: FeatureController by inject()
    internal lateinit var dynamicColumns: DynamicTableViewColumnsService<SubjectFX>
    /**
     * Caps the subjects kept after each load via applyOn and drives the upgrade message under the
     * toolbar.
     */
    private val limit: Limit = featureController.getLimit(SchemaregistrySubjectsLimit.getInstance())

    /**
     * Starts from the stored groups setting; the listener in init writes every later change back
     * to the cluster configuration.
     */
    internal val showSmartGroups = SimpleBooleanProperty(selectedCluster.schemaRegistryGroupsConfig.raw().enabled)

    internal val infoBlocks = SchemaRegistryInfoBlocks(limit)
    internal val allTopics = SimpleObjectProperty<List<String>>()

    private val subjectFilterTitleValue = SimpleStringProperty("")
    internal val showSoftDeletedSubjects = SimpleBooleanProperty(false)

    /**
     * Both criteria apply on every refilter: each filterWhen passes its own changed property as
     * expr and reads the other property's current value.
     */
    internal val allSubjects = SortedFilteredList<SubjectFX>(initialPredicate = {
        subjectShouldBeVisible(
            subjectFilterTitleValue.value,
            showSoftDeletedSubjects.value,
            it
        )
    }).apply {
        filterWhen(subjectFilterTitleValue) { expr, subject ->
            subjectShouldBeVisible(expr, showSoftDeletedSubjects.value, subject)
        }
        filterWhen(showSoftDeletedSubjects) { expr, subject ->
            subjectShouldBeVisible(subjectFilterTitleValue.value, expr, subject)
        }
    }

    /**
     * Live list of visible subjects whose checkbox is ticked; load clears every tick, so a refresh
     * always starts with an empty selection.
     */
    internal val selection = allSubjects.items.filterOnProperty(SubjectFX::isSelectedProperty) { it }

    internal val recordInSubjectFilterTitleValue = SimpleStringProperty("")

    internal val filteredRecordsInSubject = SortedFilteredList<RecordInSubjectFX>(
        initialPredicate = {
            recordInSubjectShouldBeVisible(
                recordInSubjectFilterTitleValue.value,
                it
            )
        }
    ).apply {
        filterWhen(recordInSubjectFilterTitleValue) { expr, record ->
            recordInSubjectShouldBeVisible(expr, record)
        }
    }

    internal lateinit var mainTableSubjects: TableView<SubjectFX>
    internal lateinit var mainTableEntities: TableView<RecordInSubjectFX>

    internal val loadingSubjects = SimpleBooleanProperty(false)
    internal val loadingSubjectDetails = SimpleBooleanProperty(false)
    /**
     * Counts down the subjects whose details are still loading, from the list size to 0.
     */
    internal val loadingSubjectCount = SimpleIntegerProperty(0)
    internal val flagSubjectsWithoutTopics = SimpleBooleanProperty(false)
    /**
     * Assumed true until the controller reports otherwise; it gates the permanent-delete menu
     * item.
     */
    private val supportSoftDelete = SimpleBooleanProperty(true)
    /**
     * True when details were skipped because there were too many subjects; it shows the LOAD
     * DETAILS button and loadDetailsAsync clears it.
     */
    internal val aboveThresholdProperty = SimpleBooleanProperty(false)

    init {
        // Whenever the cluster ID match changes, the controller decides whether to leave for the
        // dashboard.
        srController.clusterIdMatchesProperty.onChange {
            srController.goToDashboardIfInvalidClusterId(false)
        }
        registerControllerWithCache(srController)
        showSmartGroups.onChange { visible ->
            updateConfig(selectedCluster.schemaRegistryGroupsConfig.raw().copy(enabled = visible))
        }

        // Queries soft-delete support without blocking construction; supportSoftDelete can only
        // move from true to false here.
        launch {
            if (!srController.supportSoftDelete()) {
                supportSoftDelete.value = false
            }
        }
    }

    override val root = stackpane {
        vgrow = Priority.ALWAYS
        vbox(op = VBoxInit(this@SchemaRegistryView))
    }

    internal val alrelinConfig: AlrelinConfigJson
        get() {
            // The !! throws if no cluster is selected, so this getter relies on a selection being
            // present.
            val selectedCluster = kafkaAdminController.selectedCluster!!
            return selectedCluster.alrelinConfig
        }

    /**
     * The cluster ID check runs on every call; without forceRefresh it is the only thing that
     * happens.
     */
    override fun load(forceRefresh: Boolean) {
        srController.goToDashboardIfInvalidClusterId(true)
        if (!forceRefresh) return

        loadingSubjects.value = true
        launch {
            val s = srController.listSubjects()
            // Resetting isSelected before the list is replaced keeps the selection empty after a
            // reload.
            s.subjects.forEach { it.isSelected = false }
            infoBlocks.update(s)
            // setAll swaps the entire list, then the group columns and tags are rebuilt for the
            // new items and the records table is emptied.
            allSubjects.items.setAll(limit.applyOn(s.subjects))
            updateDynamicColumns(allSubjects.items)
            filteredRecordsInSubject.clear()
            loadingSubjects.value = false

            val loadable = alrelinConfig.showSubjectCompatibilityColumn
                || alrelinConfig.showSubjectSchemaVersionCountColumns

            // above this many subjects, details are only loaded on demand
            val aboveThreshold = loadable && allSubjects.size > SUBJECTS_LIMIT_THRESHOLD

            aboveThresholdProperty.value = aboveThreshold

            if (!loadable || aboveThreshold) return@launch

            loadDetailsAsync()
        }

        launch {
            // A failed topic listing is ignored and allTopics keeps its previous value.
            when (val e = kafkaAdminController.kafkaAdminSafe.listTopics(false)) {
                is Either.Left -> Unit
                is Either.Right -> allTopics.value = e.value.map(KTopic::value)
            }
        }
    }

    /**
     * Loads details for every subject under the configured per-second rate limit, counting down as
     * each finishes, then resets the flags and re-sorts the tables so the new columns show.
     */
    internal suspend fun loadDetailsAsync() {
        loadingSubjectDetails.value = true
        loadingSubjectCount.value = allSubjects.items.size

        // Reads the config once so the whole pass uses one rate limit and one set of column flags.
        val conf = alrelinConfig

        // toList takes a snapshot, so replacing the items mid-load does not change which subjects
        // are visited.
        allSubjects.items.toList().rateLimitedParTraverse(
            conf.schemaRegistryRateLimitPerSec
        ) { subject ->
            loadSubjectDetails(conf, subject)
            // With 3 subjects the counter goes 3, 2, 1, 0 as each detail load ends, whatever the
            // order.
            loadingSubjectCount.set(loadingSubjectCount.get() - 1)
        } // wait for completion of loading details
        loadingSubjectCount.value = 0
        loadingSubjectDetails.value = false
        aboveThresholdProperty.value = false

        // update table if details are loaded
        mainTableSubjects.sortAndRefresh()
        // The records table only shows detail-derived data when version-count columns are on and
        // schemas are parsed.
        if (conf.showSubjectSchemaVersionCountColumns && conf.parseSchemas) {
            mainTableEntities.sortAndRefresh()
        }
    }

    override fun onUndock() {
    }

    internal fun TabPane.subjectsTab() {
        tab("By Name") {
            // The tab title tracks the unfiltered item count, for example "By Name (42)".
            textProperty().bind(allSubjects.items.sizeProperty.stringBinding { "By Name ($it)" })
            whenSelected { content?.requestFocus() }
            vgrow = Priority.ALWAYS
            subjectsTable()
        }
    }

    internal fun EventTarget.subjectsTable() {
        vbox {
            vgrow = Priority.ALWAYS
            subjectsToolbar()
            separator { }
            // Assigns the lateinit table that loadDetailsAsync re-sorts, so this tab must be built
            // before details finish loading.
            mainTableSubjects = tableview(allSubjects, op = SubjectsTableSetup(this@SchemaRegistryView))
        }
    }

    private fun VBox.subjectsToolbar() {
        hbox(10) {
            minHeight = 30.0
            alignment = Pos.CENTER_RIGHT
            children.add(subjectsActionMenu())
            spacer()
            button("LOAD DETAILS") {
                visibleWhen(aboveThresholdProperty)
                // Runs the same detail load that load() skips above the threshold.
                action { launch { loadDetailsAsync() } }
            }
            this += MenuButton().apply {
                addClass(AlrelinStyles.smallMenuButton)
                graphic = FontAwesomeIconView(FontAwesomeIcon.EYE)
                // hideOnClick = false keeps the menu open while several checkboxes are toggled.
                customitem(hideOnClick = false) {
                    checkbox("Show soft-deleted subjects", showSoftDeletedSubjects)
                }
                customitem(hideOnClick = false) {
                    checkbox("Flag subjects without topics", flagSubjectsWithoutTopics)
                }
                customitem(hideOnClick = false) {
                    // The checkbox edits the current cluster's config property, and the action
                    // saves selectedCluster through the configuration controller.
                    checkbox("Show compatibility column", alrelinConfig.showSubjectCompatibilityColumnProperty) {
                        action { clusterConfigurationController.createOrUpdate(selectedCluster) }
                    }
                }

                // Shown only when the smart-groups feature is available, with its content built by
                // a separate initializer that gets this view.
                featureAwareCustomItem(SchemaregistrySmartgroups.getInstance(), featureController, hideOnClick = false, op = SubjectsToolbarSmartGroupsItem(this@SchemaRegistryView))
            }
            // Exports filteredItems, which are the subjects passing the current filters, before
            // sorting.
            this += menuexporter("subjects-metadata", allSubjects.filteredItems, Cluster.SchemaRegistry, SubjectsToolbarExporter(this@SchemaRegistryView))
            searchfield(subjectFilterTitleValue, placeholder = "Names, IDs...", items = allSubjects)
        }
        upgradeToAvoidLimitMessage(limit, "subjects")
    }

    /**
     * Bulk-action menu titled like "3 selected" and hidden while nothing is selected.
     */
    private fun subjectsActionMenu(): MenuButton = MenuButton().apply {
        textProperty().bind(selection.sizeProperty.stringBinding { "$it selected" })

        visibleWhen(selection.sizeProperty.gt(0))

        menu("Change their compatibility...") {
            drivenByFeature(SchemaregistrySubjectsCompatibilityUpdate.getInstance(), featureController = featureController)
            items.addAll(
                allCompatibilities { compat -> overrideCompatibility(this@apply, selection, compat) }
            )
        }
        item("Delete them...") {
            drivenByFeature(SchemaregistrySubjectsDelete.getInstance(), featureController = featureController)
            // The action works on the selection as it stands when it is confirmed.
            action(DeleteSubjectsAction(this@SchemaRegistryView, this@apply))
        }
        item("Delete them (permanently)...") {
            // Permanent delete is driven by the same delete feature and is also tied to
            // supportSoftDelete.
            drivenByFeature(
                SchemaregistrySubjectsDelete.getInstance(),
                featureController = featureController,
                alsoEnabledWhen = supportSoftDelete
            )
            action(SubjectsDeleteAction(this@SchemaRegistryView, this@apply))
        }
    }

    internal fun TabPane.recordsTab() {
        tab("By Record", op = RecordsTabInitializer(this, this@SchemaRegistryView))
    }

    internal fun VBox.actionsButtons() {
        featureAware(SchemaregistrySubjectsCreate.getInstance(), featureController = featureController) {
            // CREATE appears only when the subject-creation feature is enabled.
            button("CREATE", op = CreateSubjectButtonConfigurer(this@SchemaRegistryView))
        }
        featureAware(
            SchemaregistryCompatibilityUpdate.getInstance(),
            featureController = featureController
        ) {
            // Global compatibility changes are offered only when the compatibility-update feature
            // is enabled.
            menubutton("Global Compatibility") {
                items.addAll(allCompatibilities { compat -> changeGlobalCompatibility(this, compat) })
            }
        }
        menubutton("Avro/JSON Tools", op = AvroToolsMenuConfigurer)
    }

    /**
     * Protobuf subjects get ".proto"; every other schema format gets ".json".
     */
    internal fun SubjectFX.fileExtension(): String {
        return when (schemaType) {
            is SchemaFormat.Protobuf -> ".proto"
            else -> ".json"
        }
    }

    /**
     * Builds one grid row per schema summary at that summary's index, with a copyable record name
     * and its field count; a blank record name shows "-", and a null or empty list gives a single
     * "-" row.
     */
    internal fun renderRecordsOfSubject(schemas: List<SchemaRecordSummary>?): GridPane {
        return GridPane().apply {
            alignment = Pos.CENTER_LEFT
            if (schemas.isNullOrEmpty()) {
                addRow(0, Label("-"))
            } else {
                for (i in schemas.indices) {
                    val summary = schemas[i]
                    if (summary.record.isNotEmpty()) {
                        val name = Label(summary.record)
                        name.enableCopy()
                        val count = Label(" ${summary.fieldsCount} fields")
                        count.addClass(AlrelinStyles.mediumGreyTextFill)
                        addRow(i, name, count)
                    } else {
                        addRow(i, Label("-"))
                    }
                }
            }
        }
    }

    internal fun goToSubjectDetails(subjectName: String) {
        val params = mapOf(SchemaRegistrySubjectDetails::subjectName to subjectName)
        // Replaces the current view in history with the subject's detail fragment and passes this
        // view's scope.
        Alrelin.history.replaceWithFragment<SchemaRegistrySubjectDetails>(params, scope)
    }

    /**
     * Derives the extra table columns from the named groups of the configured regexes: the group
     * used as the name is excluded, and every subject is re-tagged with its matches. For example,
     * with names [env, app] and no groupToUseAsName, env becomes the name and app the only column.
     */
    internal fun updateDynamicColumns(subjects: List<SubjectFX>) {
        val groupConfig = selectedCluster.schemaRegistryGroupsConfig.raw()
        val names = RegexWithGroups.groupNames(groupConfig.regexes)
        if (names.isNotEmpty()) {
            val mainGroupName = groupConfig.groupToUseAsName ?: names.first()
            dynamicColumns.setAll((names - mainGroupName).toSet())
            // zip pairs subject names with capturing results by position and stops at the shorter
            // list; toMap keeps the last entry when two subjects share a name.
            subjects.map(SubjectFX::name).zip(
                RegexWithGroups.findCapturingGroups(subjects, groupConfig.regexes) { it.name }
            ).toMap().also {
                setTaggedEntities(mainGroupName, it, subjects)
            }
        } else {
            // Without named groups the extra columns are removed and every subject gets empty
            // tags.
            dynamicColumns.reset()
            clearTaggedEntities(subjects)
        }
    }

    internal fun updateConfig(config: GroupsConfiguration) {
        // Stores the new groups config on the cluster chosen at build time and saves it straight
        // away.
        selectedCluster.schemaRegistryGroupsConfig = GroupsConfigurationJson(config)
        clusterConfigurationController.createOrUpdate(selectedCluster)
    }

    /**
     * Nothing changes until the user confirms; the update then runs with a progress indicator
     * shown on the given node.
     */
    internal fun overrideCompatibility(node: Node, selection: Set<SubjectFX>, compat: String) {
        safeConfirm(
            "Override Compatibility",
            "You're about to override the compatibility of the selected subjects to $compat.\n\nAre you sure?"
        ) {
            launchWithProgress(node) {
                overrideSubjectCompatibility(selection, compat)
            }
        }
    }

    /**
     * Same confirm-then-progress flow as overrideCompatibility, but the change applies to the
     * whole registry.
     */
    internal fun changeGlobalCompatibility(node: Node, compat: String) {
        safeConfirm(
            "Change Global Compatibility",
            """
                                            You're about to change the global compatibility of your Schema Registry to $compat. ALL SCHEMAS of the registry may inherit from it and therefore can cause breaking changes. You can change it only on a particular subject of yours instead, by going into its dedicated options.

                                            Are you sure you want to change the global compatibility of the registry?
                                        """.trimIndent()
        ) {
            launchWithProgress(node) {
                changeGlobalCompatibilityAndTrack(compat)
            }
        }
    }

    /**
     * Each logo is loaded from resources on first access and reused after that.
     */
    internal val protobufLogo: Image by lazy {
        resources.image("/protobuf.png")
    }

    internal val avroLogo: Image by lazy {
        resources.image("/avro.png")
    }

    internal val jsonLogo: Image by lazy {
        resources.image("/json.png")
    }

    companion object {
        /**
         * Subject count above which load() skips automatic detail loading.
         */
        private const val SUBJECTS_LIMIT_THRESHOLD = 200

        private fun clearTaggedEntities(topics: List<SubjectFX>) {
            topics.forEach {
                // An empty match map and an empty group name give each subject tags that hold no
                // groups.
                it.tags = TaggedEntity.fromMatches(it.name, emptyMap<String, RootCapturingGroup<SubjectFX>>(), "") { subject -> subject.name }
            }
        }

        private fun setTaggedEntities(groupAsName: String, tags: Map<String, RootCapturingGroup<SubjectFX>>, topics: List<SubjectFX>) {
            topics.forEach {
                it.tags = TaggedEntity.fromMatches(it.name, tags, groupAsName) { subject -> subject.name }
            }
        }

        /**
         * Builds seven compatibility menu items, each from a label, an optional icon, a level name
         * and a description, all sharing the one callback.
         */
        internal fun allCompatibilities(cb: (String) -> Unit): List<MenuItem> = listOf(
            menuItemWithDescription(
                "Full + Transitive",
                FontAwesomeIcon.ARROWS_H,
                "FULL_TRANSITIVE",
                "Add/Delete optional fields only. [Recommended]\nCheck compatibility with all the previous versions.",
                cb
            ),
            menuItemWithDescription(
                "Backward + Transitive",
                FontAwesomeIcon.LONG_ARROW_LEFT,
                "BACKWARD_TRANSITIVE",
                "Delete fields or Add optional fields only. Upgrade Consumers first.\nCheck compatibility with all the previous versions.",
                cb
            ),
            menuItemWithDescription(
                "Forward + Transitive",
                FontAwesomeIcon.LONG_ARROW_RIGHT,
                "FORWARD_TRANSITIVE",
                "Add fields or Delete optional fields only. Upgrade Producers first.\nCheck compatibility with all the previous versions.",
                cb
            ),
            menuItemWithDescription(
                "Full",
                null,
                "FULL",
                "Add/Delete optional fields only.\nCheck compatibility only with the previous version.",
                cb
            ),
            menuItemWithDescription(
                "Backward",
                null,
                "BACKWARD",
                "Delete fields or Add optional fields only. Upgrade Consumers first.\nCheck compatibility only with the previous version.",
                cb
            ),
            menuItemWithDescription(
                "Forward",
                null,
                "FORWARD",
                "Add fields or Delete optional fields only. Upgrade Producers first.\nCheck compatibility only with the previous version.",
                cb
            ),
            menuItemWithDescription(
                "None",
                FontAwesomeIcon.WARNING,
                "NONE",
                "Warning: no compatibility checking.\nBe sure to know what you're doing.",
                cb
            )
        )

        /**
         * A subject is visible when it is not soft-deleted (or those are shown) and the filter is
         * empty, matches its name or any record name, or is numeric and found in its latest schema
         * ID. For example, filter "12" shows a subject with ID 3125 even if no name matches.
         */
        private fun subjectShouldBeVisible(
            nameFilter: String,
            showSoftDeleted: Boolean,
            subject: SubjectFX
        ): Boolean {
            val showIfDeleted = !subject.isDeleted || showSoftDeleted
            val nameMatches = nameFilter.isEmpty()
                    || subject.name.smartContains(nameFilter)
                    || subject.schemaSummary?.any { it.record.smartContains(nameFilter) } == true
            val isASchemaId = if (nameFilter.isInt()) {
                subject.latestSchemaId.toString().contains(nameFilter)
            } else {
                false
            }
            return showIfDeleted && (nameMatches || isASchemaId)
        }

        /**
         * Matches the search term against the record name or any subject that uses it; an empty
         * term shows all records.
         */
        internal fun recordInSubjectShouldBeVisible(
            searchTerm: String,
            recordInSubject: RecordInSubjectFX
        ): Boolean =
            searchTerm.isEmpty() ||
                    recordInSubject.name.smartContains(searchTerm) ||
                    recordInSubject.subjects.any { it.smartContains(searchTerm) }


        /**
         * Derives the topic a subject belongs to: "orders-value" and "orders-key" map to "orders",
         * "orders-v2" maps to "orders" by its last dash, and a name with no dash always counts as
         * having its topic.
         */
        fun hasItsTopic(subject: String, topics: List<String>): Boolean {
            return when {
                subject.endsWith("-value") || subject.endsWith("-key") -> {
                    val subjectTopic =
                        if (subject.endsWith("-value")) subject.substring(0, subject.length - 6) else subject.substring(
                            0,
                            subject.length - 4
                        )
                    topics.contains(subjectTopic)
                }

                subject.contains("-") -> {
                    val lastDashIndex = subject.lastIndexOf("-")
                    if (lastDashIndex >= 0) {
                        val subjectRoot = subject.substring(0, lastDashIndex)
                        topics.contains(subjectRoot)
                    } else {
                       false
                    }
                }

                else -> {
                    true // subject that doesn't contain a dash (for example: "my_topic") is always valid
                }
            }
        }
    }
}
