/*
 * Builds the side menu shown for an open cluster: a header, an actions row, one entry per screen,
 * and a collapse button at the bottom. Each entry's state comes from featureState (plan check) and
 * may then be downgraded to Disabled when the selected cluster lacks a configured address.
 * activeMenu holds the title of the highlighted entry; navigation events received in init set it,
 * and each entry compares it with its own title through isEq. The shared collapsed flag drives the
 * background, the button alignment and the expand icon. selectedCluster is read once at
 * construction, so a cluster must already be selected before this view is created.
 */
package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.app.Alrelin
import io.alrelin.app.AlrelinUI
import io.alrelin.common.scala.features.Acls
import io.alrelin.common.scala.features.BrokersView
import io.alrelin.common.scala.features.Consumergroups
import io.alrelin.common.scala.features.Feature
import io.alrelin.common.scala.features.Kafkaconnect
import io.alrelin.common.scala.features.Ksql
import io.alrelin.common.scala.features.Kstreams
import io.alrelin.common.scala.features.Schemaregistry
import io.alrelin.common.scala.features.Topics
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.kjavafx.kBindings
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.renderWhen
import io.alrelin.schemaregistry.SchemaRegistryController
import io.alrelin.styles.AlrelinStyles
import javafx.beans.binding.StringExpression
import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.input.KeyCombination
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import kotlin.jvm.JvmInline
import tornadofx.View
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.dynamicContent
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.objectBinding
import tornadofx.onChange
import tornadofx.pane
import tornadofx.plusAssign
import tornadofx.spacer
import tornadofx.stackpane
import tornadofx.style
import tornadofx.toProperty
import tornadofx.toggleClass
import tornadofx.tooltip
import tornadofx.useMaxWidth
import tornadofx.vbox
import tornadofx.vgrow

/**
 * The side menu of an open cluster: its header, then one entry per screen, then the button that
 * collapses it to its icons.
 */
class MenubarView : View() {

    /**
     * DisabledMessage wraps the text shown for a greyed entry, so it cannot be confused with a
     * title or other plain string.
     */
    companion object {
        @JvmInline
        value class DisabledMessage(val value: String)

        /**
         * Enabled entries can be used, Disabled entries are shown greyed with the message telling
         * why, and Hidden entries are left out.
         */
        sealed interface EntryState {
            object Hidden : EntryState

            data class Disabled(val message: DisabledMessage) : EntryState

            object Enabled : EntryState
        }
    }

    internal val kafkaAdminController: KafkaAdminController by inject()
    private val srController: SchemaRegistryController by inject()
    /**
     * Read once when the view is built, so later changes to selectedClusterProperty do not reach
     * the configured-address checks below.
     */
    internal val selectedCluster: ClusterConfigurationJson = kafkaAdminController.selectedClusterProperty.value
    internal val featureController: FeatureController by inject()
    /**
     * Holds an entry title; the strings set here must match entry titles exactly, for example
     * "Schema Registry", or no entry is highlighted.
     */
    internal val activeMenu = SimpleStringProperty("Overview")

    /**
     * Shared with the rest of the UI through Alrelin.ui, so collapsing here acts on the same flag
     * other code reads.
     */
    internal val collapsed = Alrelin.ui.navMenuCollapsed

    /**
     * Maps each navigation event to the entry title to highlight; OpenTopicView and
     * ChangeMainViewToTopics both select "Topics".
     */
    init {
        subscribe<OpenConsumerGroupView> { selectMenu("Consumers") }
        subscribe<OpenTopicView> { selectMenu("Topics") }
        subscribe<ChangeMainViewToDashboard> { selectMenu("Overview") }
        subscribe<ChangeMainViewToBrokers> { selectMenu("Brokers") }
        subscribe<ChangeMainViewToTopics> { selectMenu("Topics") }
        subscribe<ChangeMainViewToConsumers> { selectMenu("Consumers") }
        subscribe<ChangeMainViewToSchemaRegistry> { selectMenu("Schema Registry") }
        subscribe<ChangeMainViewToKafkaStreams> { selectMenu("Kafka Streams") }
        subscribe<ChangeMainViewToKsqlDb> { selectMenu("ksqlDB") }
        subscribe<ChangeMainViewToConnect> { selectMenu("Kafka Connect") }
        subscribe<ChangeMainViewToSecurity> { selectMenu("Security") }
        // When the Topics feature is active the initial highlight moves from "Overview" to
        // "Topics"; none of the entries built below is titled "Overview", so otherwise nothing
        // starts highlighted.
        if (featureController.isFeatureActive(Topics.getInstance())){
            selectMenu("Topics")
        }
    }

    private fun selectMenu(menu: String) {
        activeMenu.value = menu
    }

    override val root = vbox {
        addClass(AlrelinStyles.menubarContainer)
        alignment = Pos.TOP_CENTER
        // Collapsed, the whole menu takes the cluster's colour behind its header.
        backgroundProperty().bind(AlrelinUI.theme.objectBinding(collapsed, op = RootBackgroundForCollapsed(this@MenubarView)))

        vbox {
            menubarRootContent()
        }
    }

    private fun VBox.menubarRootContent() {
        // The header takes the whole view so it can read its fields.
        vbox(op = HeaderInitializer(this@MenubarView))

        vbox {
            addClass(AlrelinStyles.menubar)
            vgrow = Priority.ALWAYS
            // Bounds the menu between its collapsed width of 45 and its expanded width of 290.
            maxWidth = 290.0
            minWidth = 45.0

            // Main list
            vbox {
                useMaxWidth = true
                vgrow = Priority.ALWAYS

                addClass(AlrelinStyles.menubarActionsList)

                pane(op = SpacerHeight)

                hbox(op = ActionsBoxInitializer(this@MenubarView))

                entry(
                    "Brokers",
                    featureState(BrokersView.getInstance()),
                    KeyCombination.valueOf("Shortcut+B"),
                    ChangeMainViewToBrokers,
                    FontAwesomeIconView(FontAwesomeIcon.GEARS),
                    ClusterNumberType.BROKERS
                )
                entry(
                    "Topics",
                    featureState(Topics.getInstance()),
                    KeyCombination.valueOf("Shortcut+T"),
                    ChangeMainViewToTopics,
                    FontAwesomeIconView(FontAwesomeIcon.SERVER),
                    ClusterNumberType.TOPICS
                )
                entry(
                    "Consumers",
                    featureState(Consumergroups.getInstance()),
                    KeyCombination.valueOf("Shortcut+U"),
                    ChangeMainViewToConsumers,
                    FontAwesomeIconView(FontAwesomeIcon.SLIDERS),
                    ClusterNumberType.CONSUMER_GROUPS
                )

                // This fixed box keeps the Schema Registry slot in place in the list while its
                // content is rebuilt.
                hbox {
                    hgrow = Priority.ALWAYS

                    // Rebuilt whenever the registry's cluster id check changes
                    dynamicContent(srController.clusterIdMatchesProperty) {
                        // Only a plan-enabled entry is downgraded. The address check comes first,
                        // so an unconfigured registry shows the configure message even when the
                        // cluster id check also fails.
                        val state = featureState(Schemaregistry.getInstance()).let {
                            if (it is EntryState.Enabled) {
                                when {
                                    !selectedCluster.schemaRegistry.raw().configured ->
                                        EntryState.Disabled(
                                            DisabledMessage("Configure the address of your Schema Registry in your cluster options (from the cluster selection screen) to make it accessible")
                                        )
                                    // Reached only when an address is configured; a registry
                                    // reporting a different cluster id turns the entry Disabled
                                    // with this message.
                                    !srController.clusterIdMatches ->
                                        EntryState.Disabled(
                                            DisabledMessage("Your schema registry is connected to a different cluster. Please update your configuration accordingly.")
                                        )
                                    else -> it
                                }
                            } else it
                        }

                        // Built inside dynamicContent, so this entry is discarded and recreated
                        // each time clusterIdMatchesProperty changes.
                        entry(
                            "Schema Registry",
                            state,
                            KeyCombination.valueOf("Shortcut+S"),
                            ChangeMainViewToSchemaRegistry,
                            FontAwesomeIconView(FontAwesomeIcon.SNOWFLAKE_ALT),
                            ClusterNumberType.SUBJECTS
                        ).apply { hgrow = Priority.ALWAYS }
                    }
                }

                entry(
                    "Kafka Connect",
                    featureState(Kafkaconnect.getInstance()).let {
                        // Same downgrade as the registry, but evaluated once at build time, so
                        // this entry does not change if the configuration changes later.
                        if (it is EntryState.Enabled && !selectedCluster.kafkaConnects.raw().configured) {
                            EntryState.Disabled(DisabledMessage("Configure the address of your Kafka Connect in your cluster options (from the cluster selection screen) to make it accessible"))
                        } else it
                    },
                    KeyCombination.valueOf("Shortcut+N"),
                    ChangeMainViewToConnect,
                    FontAwesomeIconView(FontAwesomeIcon.CONNECTDEVELOP),
                    ClusterNumberType.CONNECTORS
                )

                // The initial count label is the size of the streams service list when the menu is
                // built; three services give "3". The icon is mirrored horizontally by scaleX =
                // -1.
                entry(
                    "Kafka Streams",
                    featureState(Kstreams.getInstance()),
                    KeyCombination.valueOf("Shortcut+K"),
                    ChangeMainViewToKafkaStreams,
                    FontAwesomeIconView(FontAwesomeIcon.HISTORY).apply { scaleX = -1.0 },
                    ClusterNumberType.KAFKA_STREAMS,
                    kafkaAdminController.kafkaStreamsService.readOnlyList().size.toString()
                )
                entry(
                    "ksqlDB",
                    featureState(Ksql.getInstance()).let {
                        if (it is EntryState.Enabled && !selectedCluster.ksqlDbServers.raw().configured) {
                            EntryState.Disabled(DisabledMessage("Configure the address of your ksqlDB servers in your cluster options (from the cluster selection screen) to make it accessible"))
                        } else it
                    },
                    KeyCombination.valueOf("Shortcut+D"),
                    ChangeMainViewToKsqlDb,
                    FontAwesomeIconView(FontAwesomeIcon.DATABASE),
                    ClusterNumberType.KSQL_DB
                )
                entry(
                    "Security",
                    featureState(Acls.getInstance()),
                    KeyCombination.valueOf("Shortcut+Y"),
                    ChangeMainViewToSecurity,
                    FontAwesomeIconView(FontAwesomeIcon.EXPEDITEDSSL),
                    ClusterNumberType.ACLS
                )

                // Pushes the expand button to the bottom of the list.
                spacer()

                hbox {
                    // Centred under the icons when collapsed, right-aligned when expanded.
                    alignmentProperty().bind(collapsed.objectBinding { if (it == true) Pos.BOTTOM_CENTER else Pos.BOTTOM_RIGHT })

                    expandButton()
                }
            }
        }
    }

    /**
     * Activity is checked before visibility, so an active feature is always Enabled whatever its
     * visibility. An inactive, invisible feature is Hidden; an inactive but visible one is
     * Disabled with the plan message.
     */
    private fun featureState(feature: Feature): EntryState {
        return when {
            featureController.isFeatureActive(feature) -> {
                EntryState.Enabled
            }
            !featureController.isFeatureVisible(feature) -> {
                EntryState.Hidden
            }
            else -> EntryState.Disabled(DisabledMessage("Not available in your plan, please upgrade to get this feature."))
        }
    }

    /**
     * Returns a boolean property that follows whether [expression] equals [s]
     */
    internal fun isEq(expression: StringExpression, s: String): BooleanProperty {
        // Starts from valueSafe, which reads a null string as empty, then hands every later value
        // to IsEqualSetter with s to keep b in step. With activeMenu at "Topics", isEq(activeMenu,
        // "Topics") starts true.
        return SimpleBooleanProperty(expression.valueSafe == s).also { b ->
            expression.onChange(IsEqualSetter(b, s))
        }
    }

    /**
     * Each icon sits in a box fixed at 30 pixels wide so the icons line up in one column when the
     * menu is collapsed. Enabled icons get the emphasis fill, disabled ones the grey fill.
     */
    internal fun menuIcon(icon: FontAwesomeIconView, enabled: Boolean = true): HBox {
        return HBox().also { box ->
            box.alignment = Pos.CENTER
            box.prefWidth = 30.0
            box.minWidth = 30.0
            box.maxWidth = 30.0
            box += icon.apply {
                glyphSize = 20

                if (enabled) {
                    addClass(AlrelinStyles.fillEmphasis)
                } else {
                    addClass(AlrelinStyles.fillMediumGrey)
                }
            }
        }
    }

    /**
     * Toggles the shared collapsed flag through ExpandButtonToggle on click or Shortcut+E. The
     * tooltip uses the combination's displayText, so it shows the shortcut as the platform renders
     * it.
     */
    private fun EventTarget.expandButton(): Button {
        return button {
            val cut = KeyCombination.valueOf("Shortcut+E")
            shortcut(cut)

            addClass(AlrelinStyles.borderless, AlrelinStyles.borderlessWithBackgroundHover)
            action(ExpandButtonToggle(this@MenubarView, this))

            tooltip("Expand/Collapse the side menu [${cut.displayText}]")
            graphicProperty().bind(
                kBindings.iconBinding(
                    collapsed, FontAwesomeIcon.CHEVRON_RIGHT, FontAwesomeIcon.CHEVRON_LEFT
                )
            )
        }
    }

    /**
     * Builds one menu row; titles passed here must match the strings used by selectMenu for
     * highlighting to work.
     */
    private fun EventTarget.entry(
        title: String,
        state: EntryState,
        keyboardShortcut: KeyCombination,
        selectionEvent: ChangeMainViewEvents,
        icon: FontAwesomeIconView,
        countType: ClusterNumberType,
        numberLabelInit: String = ""
    ): HBox {
        // Enabled and Hidden are singletons, so these comparisons pick out the state exactly. A
        // Disabled entry ends up visible but not active.
        val featureActive = state == EntryState.Enabled
        val featureVisible = state != EntryState.Hidden

        return hbox {
            alignment = Pos.CENTER_LEFT
            addClass(AlrelinStyles.menubarActions)

            // Highlights the row whenever activeMenu equals this title.
            toggleClass(AlrelinStyles.selectedMenu, isEq(activeMenu, title))
            // A Hidden entry is still built but not rendered. Its visibility is a constant
            // property, so it never changes for the life of the row.
            renderWhen(featureVisible.toProperty())

            // Only Enabled entries get a click handler and a shortcut, so a Disabled entry cannot
            // fire its event. Its message reaches the stack pane through state.
            if (featureActive) {
                setOnMouseClicked {
                    fire(selectionEvent)
                }

                shortcut(keyboardShortcut, EntryFireSelection(this@MenubarView, selectionEvent))
            }

            // Appended to any style already set, and applied to every row, including disabled
            // ones.
            style(append = true, op = CursorHandStyle)

            // The icon, the title, the count for countType and the state-dependent presentation
            // are built by EntryStackPaneConfig from these arguments.
            stackpane(op = EntryStackPaneConfig(
                state, this@MenubarView, icon, featureActive, countType, numberLabelInit, title, keyboardShortcut
            ))
        }
    }
}
