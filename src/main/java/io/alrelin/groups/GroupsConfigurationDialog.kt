/*
 * Edits a list of regular expressions with named capturing groups, previews the groups and how
 * many items each expression matches, and lets the user pick which group serves as the name. Every
 * pattern is a string property in the patterns list. A list listener hooks a shared invalidation
 * listener onto each property, so adding, removing or editing a pattern re-runs
 * updateMatchingGroups. That call rebuilds the table rows and repairs groupToUseAsName. Save,
 * export and import all go through buildNewGroupConfiguration or patterns.setAll. The coroutine
 * scope runs on the JavaFX dispatcher.
 */
package io.alrelin.groups

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.Cluster.Topics
import io.alrelin.analytics.tracking.Links
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.origin
import io.alrelin.app.Alrelin
import io.alrelin.analytics.tracking.track
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.KUnion.Companion.fa
import io.alrelin.kjavafx.TextFieldSettings
import io.alrelin.kjavafx.kComponents.kbutton
import io.alrelin.kjavafx.kComponents.kbuttonbar
import io.alrelin.kjavafx.kComponents.khbox
import io.alrelin.kjavafx.kComponents.klabel
import io.alrelin.kjavafx.kComponents.ksteps
import io.alrelin.kjavafx.kComponents.separatorV
import io.alrelin.kjavafx.kExtensions.ktabletemplate
import io.alrelin.kjavafx.kExtensions.paddingV
import io.alrelin.kjavafx.kInputs.ktextfield
import io.alrelin.onClick
import io.alrelin.hyperlinkUrl
import io.alrelin.strings.CapturingGroupExcerpt
import io.alrelin.strings.RegexWithGroups
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import io.alrelin.views.popups.ImportJsonDialog
import io.alrelin.views.popups.PropertiesViewerFragment
import javafx.beans.InvalidationListener
import javafx.beans.property.Property
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.CheckBox
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import javafx.scene.control.TabPane
import javafx.scene.control.TableView
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import tornadofx.addClass
import tornadofx.dynamicContent
import tornadofx.minWidth
import tornadofx.onChange
import tornadofx.plusAssign
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.paddingAll
import tornadofx.paddingBottom
import tornadofx.paddingLeft
import tornadofx.stringBinding
import tornadofx.tab
import tornadofx.tabpane
import tornadofx.tooltip
import tornadofx.vbox
import tornadofx.hgrow
import tornadofx.vgrow
import tornadofx.find
import tornadofx.toPrettyString
import tornadofx.loadJsonObject
import tornadofx.rowItem

/**
 * The items are the names that every pattern is tested against. The originalConfig supplies the
 * starting patterns and name group, and its enabled flag is copied unchanged into every
 * configuration built here.
 */
class GroupsConfigurationDialog(
    val origin: AnalyticsObject,
    val entityName: String,
    originalConfig: GroupsConfiguration,
    val items: List<String>,
    callbackOnSuccess: (GroupsConfiguration) -> Boolean
) :
    TrackableFragment(
        Topics.SmartGroups.Configuration, "Groups Configuration"
    ), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    /**
     * Each entry is a mutable property, so a text field can bind to it directly; the list order is
     * kept when the configuration is built.
     */
    internal val patterns = SimpleListProperty(FXCollections.observableArrayList<Property<String>>())
    /**
     * Derived state, rewritten only by updateMatchingGroups; it backs the preview table.
     */
    private val matchingGroups = SimpleListProperty(FXCollections.observableArrayList<CapturingGroupExcerpt>())
    /**
     * May become null when an update yields no groups, because it is then reset from lastOrNull.
     */
    internal val groupToUseAsName = SimpleStringProperty(originalConfig.groupToUseAsName)

    init {
        analyticsProperties = origin(origin)
        // A single listener instance is shared so that removeListener can detach exactly the
        // object that addListener attached.
        val patternValuesListener = InvalidationListener { updateMatchingGroups() }
        // The listener is registered before patterns.setAll below, so the initial properties get
        // the value listener and the first group computation happens.
        patterns.addListener(ListChangeListener { change ->
            while (change.next()) {
                if (change.wasAdded()) {
                    change.addedSubList.forEach {
                        it.addListener(patternValuesListener)
                    }
                } else if (change.wasRemoved()) {
                    change.removed.forEach {
                        it.removeListener(patternValuesListener)
                    }
                }
            }
            // Runs once per list change, after all of its sub-changes have been walked.
            updateMatchingGroups()
        })
        // Filling the list fires the listener above, which wires each property and fills the table
        // for the first time.
        patterns.setAll(originalConfig.regexes.map { pattern -> SimpleStringProperty(pattern.pattern) })
    }

    override val root = BorderPane().apply {
        addClass(AlrelinStyles.card)
        paddingAll = 10
        prefWidth = 800.0
        prefHeight = 600.0

        center = tabpane {
            tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE
            tab("Configuration") {
                vbox(5.0) {
                    this += klabel(
                            label = KUnion.Raw("Simplify long $entityName names: remove useless things and transform some parts into distinct columns."),
                            icon = fa(
                                FontAwesomeIcon.INFO_CIRCLE
                            )
                        ).paddingV(10)
                    this += separatorV()

                    this += klabel(label = KUnion.Raw("Edit the regular expressions using Named Capturing Groups to match your ${entityName}s naming conventions.")).apply {
                        paddingBottom = 10
                    }

                    vbox(5.0) {
                        // Rebuilds every pattern row whenever the list itself changes; typing in a
                        // field changes only a property, so the rows stay in place.
                        dynamicContent(patterns) {
                            children.addAll(it!!.map { pattern -> patternComponent(pattern) })
                        }
                    }

                    this += kbutton(
                        null,
                        fa(
                            FontAwesomeIcon.PLUS
                        )
                    ) {
                        // A new property goes through the list listener, so it is watched and the
                        // groups are recomputed at once.
                        patterns.add(SimpleStringProperty("(?<group>\\w+)-(?<group2>\\w+)"))
                    }

                    this += separatorV()
                    this += matchingGroupsTable()
                }
            }
            tab("How to") {
                val ss = arrayOf(
                    "Identify the pattern of your $entityName" + "s",
                    "Example: your $entityName" + "s naming convention is: \"company-prod-my" + entityName + "-v1\"",
                    "Convert interesting parts to matching groups: \"company-(?:<env>[a-z]+)-(?:<project>[a-z]+)\"",
                    "This will create a column \"env\" and use \"project\" as $entityName" + " name instead of the default long name"
                )
                this += VBox(
                    5.0,
                    ksteps(*ss),
                    separatorV(),
                    klabel(label = KUnion.Raw("- Note that Quillon will use the FIRST regex that matches, hence the order is important.")),
                    klabel(label = KUnion.Raw("- Reuse the same group names across regexes to populate the same column.")),
                    separatorV(),
                    hyperlinkUrl(
                        "Read our documentation about Smart Groups for more details",
                        "https://docs.quillon.example/",
                        Links.Alrelin.Documentation
                    )
                )
            }
        }
        bottom = kbuttonbar(
            Topics.SmartGroups.Configuration,
            this@GroupsConfigurationDialog,
            actionLabel = KUnion.Raw("Save"),
            icon = fa(FontAwesomeIcon.SAVE),
            special = khbox(
                kbutton(label = KUnion.Raw("EXPORT JSON")) {
                    // Built from the current edits, so patterns that fail to compile are left out
                    // of the exported JSON.
                    val json =
                        GroupsConfigurationJson(buildNewGroupConfiguration(originalConfig)).toJSON()
                            .toPrettyString()
                    find<PropertiesViewerFragment>(
                        mapOf(
                            PropertiesViewerFragment::props to json,
                            PropertiesViewerFragment::origin to origin,
                        )
                    ).openModal()
                },
                kbutton(label = KUnion.Raw("IMPORT JSON")) { button ->
                    ImportJsonDialog<GroupsConfiguration>(
                        placeholder = "Paste an exported JSON here",
                        validateJson = { json ->
                            Either.catch {
                                // Any exception while parsing or converting the JSON is caught by
                                // Either.catch and becomes a Left instead of being thrown.
                                GroupsConfigurationJson().also { it.updateModel(loadJsonObject(json)) }.raw()
                            }
                        },
                        callback = {
                            groupToUseAsName.value = it.groupToUseAsName
                            patterns.setAll(it.regexes.map { pattern -> SimpleStringProperty(pattern.pattern) })
                            button.track(Topics.SmartGroups.Configuration.imported())
                        },
                    ).openModal()
                }
            ).apply {
                hgrow = Priority.NEVER
            }
        ) {
            // Records the save event first, then hands the rebuilt configuration to
            // callbackOnSuccess.
            Alrelin.tracker.action(Topics.SmartGroups.Configuration.saved())
            callbackOnSuccess(buildNewGroupConfiguration(originalConfig))
        }
    }

    /**
     * The fold walks the patterns in order and appends each one that compiles, silently skipping
     * the rest. For example, ["(?<a>\\w+)", "(", "x-(?<b>\\d)"] yields two regexes, a then b,
     * because "(" throws.
     */
    internal fun buildNewGroupConfiguration(
        originalConfig: GroupsConfiguration,
    ): GroupsConfiguration {
        return GroupsConfiguration(
            originalConfig.enabled,
            patterns.fold(emptyList()) { acc, pattern ->
                Either.catch {
                    // An invalid pattern throws here, and Either.catch turns it into a Left, which
                    // the fold maps back to the unchanged accumulator.
                    Regex(pattern.value)
                }.fold({ acc }, { acc + listOf(it) })
            },
            groupToUseAsName.value
        )
    }

    internal fun matchingGroupsTable(): Node {
        return with(matchingGroups) {
            TableView(this).apply {
                // Rows cannot be selected; the only interaction in a row is the name checkbox.
                selectionModel = TableNotSelectableModel(this@apply)
                vgrow = Priority.ALWAYS
                // Shown while matchingGroups is empty. Its button adds the same default pattern as
                // the plus button under the pattern rows.
                placeholder =
                    khbox(
                        kbutton(KUnion.Raw("Add "), fa(FontAwesomeIcon.PLUS)) {
                            patterns.add(SimpleStringProperty("(?<group>\\w+)-(?<group2>\\w+)"))
                        },
                        Label("regular expressions and create capturing groups to create new columns")
                    )

                this.readonlyColumn("", CapturingGroupExcerpt::name) {
                    graphic = klabel(
                        label = KUnion.Raw("As Name"),
                        icon = fa(
                            FontAwesomeIcon.QUESTION_CIRCLE
                        )
                    ).apply {
                        this.contentDisplay = ContentDisplay.RIGHT
                        tooltip("Which group to use as the name, to be displayed in the original view. This is generally the last matching group.")
                    }
                    this.minWidth(100)
                    addClass(AlrelinStyles.centerAlignedColumn)
                    cellFactory = ktabletemplate {
                        // The group name is captured when the cell content is built, and every
                        // comparison below uses that captured value.
                        val thisGroup = rowItem.name
                        val box = CheckBox().apply {
                            // The checkboxes act like radio buttons: one shared property decides
                            // which box is checked.
                            isSelected = thisGroup == groupToUseAsName.value
                            onClick {
                                groupToUseAsName.value = thisGroup
                                // Re-derives the state from the property, so clicking an already
                                // checked box leaves it checked instead of clearing the choice.
                                isSelected = thisGroup == groupToUseAsName.value
                            }
                            // Each built cell adds its own listener to the shared property, so
                            // when another row is chosen this box is unchecked.
                            groupToUseAsName.onChange {
                                isSelected = thisGroup == it
                            }
                        }

                        graphic = box
                    }
                }
                this.readonlyColumn("Matching Group", CapturingGroupExcerpt::name) {
                    this.addClass(AlrelinStyles.leftAlignedColumn)
                    this.minWidth(150)
                }
                this.readonlyColumn("Some Matching Values", CapturingGroupExcerpt::values) {
                    this.addClass(AlrelinStyles.leftAlignedColumn)
                    this.minWidth(200)
                    this.remainingWidth()

                    // The values are shown comma-separated, e.g. [prod, dev] becomes "prod, dev".
                    cellFactory = ktabletemplate { value ->
                        text = value.joinToString(", ")
                    }
                }
            }
        }
    }

    /**
     * Builds one editable row: a text field bound to the pattern property, a delete button and a
     * live match counter.
     */
    internal fun patternComponent(pattern: Property<String>): Node {
        return VBox(5.0).apply {
            alignment = Pos.TOP_LEFT
            this += HBox(5.0).apply {
                alignment = Pos.CENTER_LEFT
                this += ktextfield(
                    pattern,
                    TextFieldSettings("Enter a regex with named capturing groups: (?<name>regex)")
                )
                this += kbutton(null, fa(FontAwesomeIcon.TRASH)) {
                    // Removing the property from the list fires the list listener, which detaches
                    // the value listener and recomputes the groups.
                    patterns.remove(pattern)
                }.apply {
                    addClass(AlrelinStyles.borderless)
                }
                this += klabel(
                    label = KUnion.Obs(pattern.stringBinding {
                        // A null value is treated as an empty pattern. A regex that fails to
                        // compile shows an error text instead of a count.
                        when (val reg = Either.catch { Regex(it ?: "") }) {
                            is Either.Left -> "ERR: Invalid regex"
                            is Either.Right -> {
                                // Recomputed on every edit; if countMatches returns 3 and there
                                // are 10 items, the label reads "Matching 3 / 10 <entityName>s".
                                val x = RegexWithGroups.countMatches(reg.value, items) { it }
                                "Matching $x / ${items.size} ${entityName}s"
                            }
                        }
                    })
                ).apply {
                    paddingLeft = 20
                    prefWidth = 250.0
                }
            }
        }
    }

    /**
     * Feeds the current pattern strings and the items to buildGroups. On a Left result, the table
     * keeps its previous rows and the name is left untouched.
     */
    private fun updateMatchingGroups() {
        when (val matches = CapturingGroupExcerpt.buildGroups(patterns.value.map { it.value }, items)) {
            is Either.Right -> {
                matchingGroups.setAll(matches.value)
                // handle the case where we update the current list and the name we had selected is not anymore in the regex list
                val exists = matches.value.any { it.name == groupToUseAsName.value }
                if (exists.not()) {
                    // Example: the new groups are [env, project] and the stored name "app" is no
                    // longer among them, so the name becomes "project". With no groups at all, it
                    // becomes null.
                    groupToUseAsName.value = matches.value.lastOrNull()?.name
                }
            }

            else -> Unit
        }
    }
}
