package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.common.scala.features.Acls
import io.alrelin.common.scala.features.BrokersView
import io.alrelin.common.scala.features.Consumergroups
import io.alrelin.common.scala.features.Kafkaconnect
import io.alrelin.common.scala.features.Ksql
import io.alrelin.common.scala.features.Kstreams
import io.alrelin.common.scala.features.Schemaregistry
import io.alrelin.common.scala.features.Topics
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.schemaregistry.SchemaRegistryController
import io.alrelin.styles.AlrelinStyles
import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.input.KeyCombination
import javafx.scene.layout.Priority
import tornadofx.View
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.doubleBinding
import tornadofx.dynamicContent
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.imageview
import tornadofx.label
import tornadofx.objectBinding
import tornadofx.separator
import tornadofx.spacer
import tornadofx.stringBinding
import tornadofx.useMaxWidth
import tornadofx.vbox
import tornadofx.vgrow

class MenubarView : View() {

    companion object {
        /**
         * Enabled carries extra style classes for the entry, Disabled carries the message shown to
         * explain why, and Hidden removes the entry.
         */
        sealed class EntryState {
            open class Enabled(vararg val classes: String) : EntryState()
            class Disabled(val message: DisabledMessage) : EntryState()

            class Hidden : EntryState()
        }

        @JvmInline
        value class DisabledMessage(val message: String)
    }

    private val kafkaAdminController: KafkaAdminController by inject()
    /**
     * The view requires a "selectedCluster" param of type Cluster; a missing or mistyped param
     * fails here when the view is created.
     */
    private val selectedCluster: Cluster = params["selectedCluster"] as Cluster

    private val srController: SchemaRegistryController by inject()
    private val featureController: FeatureController by inject()

    private val collapsed = featureController.clusterMenubarCollapsedProperty()

    override val root = vbox {
        vbox {
            addClass(AlrelinStyles.menubar)
            vgrow = Priority.ALWAYS
            maxWidth = 290.0
            minWidth = 45.0

            vbox {
                // Top section
                separator {
                    addClass(AlrelinStyles.menubarTopBorder)
                }
            }

            // Main list
            vbox {
                useMaxWidth = true
                vgrow = Priority.ALWAYS

                addClass(AlrelinStyles.menubarActionsList)

                // Collapsed narrows the list to the 45.0 minimum set on the outer bar, leaving
                // room for icons only; expanded reserves 200.0, still under the 290.0 maximum.
                minWidthProperty().bind(collapsed.doubleBinding { if (it == true) 45.0 else 200.0 })

                hbox {
                    addClass(AlrelinStyles.list, AlrelinStyles.listHeader)
                    imageview("/img/connection-plugs.png") {
                        addClass(AlrelinStyles.connections)

                        // Unmanaged as well as invisible, so the hidden image frees its width when
                        // the bar is collapsed instead of leaving a gap.
                        visibleProperty().bind(collapsed.not())
                        managedProperty().bind(collapsed.not())
                    }
                    label("")
                    spacer()
                }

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

                hbox {
                    hgrow = Priority.ALWAYS

                    // Rebuilt whenever the registry's cluster id check changes
                    dynamicContent(srController.clusterIdMatchesProperty) {
                        // Only an Enabled feature is narrowed further; a Disabled or Hidden state
                        // from the feature check passes through unchanged, so its own message wins
                        // over the configuration messages below.
                        val state = featureState(Schemaregistry.getInstance()).let {
                            if (it is EntryState.Enabled) {
                                when {
                                    // Checked before the cluster id, so an unconfigured registry
                                    // reports the missing address rather than a cluster mismatch
                                    // it could not have tested.
                                    !selectedCluster.schemaRegistry.raw().configured ->
                                        EntryState.Disabled(
                                            DisabledMessage("Configure the address of your Schema Registry in your cluster options (from the cluster selection screen) to make it accessible")
                                        )
                                    !srController.clusterIdMatches ->
                                        EntryState.Disabled(
                                            DisabledMessage("Your schema registry is connected to a different cluster. Please update your configuration accordingly.")
                                        )
                                    else -> it
                                }
                            } else it
                        }

                        // Built inside dynamicContent, so this entry is discarded and recreated
                        // each time clusterIdMatchesProperty changes; state captured here is not
                        // kept across rebuilds.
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
                        // Only an Enabled feature is downgraded; a feature that is already
                        // Disabled or Hidden keeps its own state.
                        if (it is EntryState.Enabled && !selectedCluster.kafkaConnects.raw().configured) {
                            EntryState.Disabled(DisabledMessage("Configure the address of your Kafka Connect in your cluster options (from the cluster selection screen) to make it accessible"))
                        } else it
                    },
                    KeyCombination.valueOf("Shortcut+N"),
                    ChangeMainViewToConnect,
                    FontAwesomeIconView(FontAwesomeIcon.CONNECTDEVELOP),
                    ClusterNumberType.CONNECTORS
                )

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
                        // Only an Enabled feature is downgraded; a feature that is already
                        // Disabled or Hidden keeps its own state.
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

                spacer()

                hbox {
                    // Centered under the narrow collapsed bar, right-aligned when expanded so the
                    // button sits at the edge it toggles.
                    alignmentProperty().bind(collapsed.objectBinding { if (it == true) Pos.BOTTOM_CENTER else Pos.BOTTOM_RIGHT })

                    expandButton()
                }
            }
        }
    }

    private fun EventTarget.expandButton() {
        // The arrow points the way the bar will move: ">" expands a collapsed bar, "<" collapses
        // an expanded one.
        button(collapsed.stringBinding { if (it == true) ">" else "<" }) {
            addClass(AlrelinStyles.menubarBackButton)
            action {
                // A null value counts as expanded, so the first click collapses. The state is
                // changed through featureController, which owns the property, and the bindings
                // above follow it.
                featureController.collapseClusterMenuBar(collapsed.value != true)
            }
        }
    }
}
