/*
 * Builds the TornadoFX dialog for adding or editing a Kafka cluster configuration: one shared
 * ClusterConfigurationModel wraps the original configuration, every tab is built on it, and the
 * bottom buttons commit, roll back, delete or duplicate it through ClusterConfigurationController.
 * The dialog is made through loadView, which first loads the writable plugin resources, then finds
 * the view in the caller's scope with its three parameters, and closes those resources when the
 * view is undocked. The companion object also holds two validators, one for key-value properties
 * text and one for HTTP URLs.
 */
package io.alrelin.views.clusterconfiguration

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.track
import io.alrelin.app.Alrelin
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.controllers.NetworkOptionsController
import io.alrelin.feature.FeatureController
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.models.ClusterConfigurationModel
import io.alrelin.plugins.PluginsServiceException
import io.alrelin.plugins.WritablePluginsResourcesKotlin
import io.alrelin.quickFeedbackIcon
import io.alrelin.safeConfirm
import io.alrelin.ssh.SSHKeyPair
import io.alrelin.ssh.SSHPassword
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.SystemUtils
import io.alrelin.views.clusterconfiguration.KafkaCluster.kafkaClusterConfigTab
import io.alrelin.views.clusterconfiguration.KafkaConnect.kafkaConnectConfigTab
import io.alrelin.views.clusterconfiguration.KsqlDB.ksqlDbConfigTab
import io.alrelin.views.clusterconfiguration.Metrics.metricsConfigTab
import io.alrelin.views.clusterconfiguration.SchemaRegistry.schemaRegistryConfigTab
import io.alrelin.views.clusterconfiguration.plugins.PluginsTab.pluginsTab
import io.alrelin.views.clusterconfiguration.plugins.PluginsTabController
import java.io.IOException
import java.io.StringReader
import java.net.URI
import java.util.Properties
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.control.TabPane
import javafx.scene.layout.BorderPane
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import tornadofx.*

class ClusterConfigurationView : TrackableFragment(Cluster.Configuration), CoroutineScope {

    // Coroutines launched in this view run on the Default dispatcher, off the JavaFX application
    // thread, so any UI changes they make must be moved back onto that thread.
    override val coroutineContext: CoroutineDispatcher = Dispatchers.Default

    // Keeps a reference to the view itself, because inside nested builder lambdas `this` is the
    // node being built, not the fragment.
    private val self = this

    // These three values are filled from the parameter map that loadView passes to find, so that
    // map must supply all of them.
    val isNewCluster: Boolean by param()
    val clusterOriginal: ClusterConfigurationJson by param()
    val pluginsResourcesKotlin: WritablePluginsResourcesKotlin by param()

    companion object {

        /**
         * Loads the writable plugin resources of [clusterConfig] and creates the view for it.
         * The plugin resources are closed once the view is undocked.
         *
         * @param component the component whose scope is used to find the view.
         * @return the view, or the [PluginsServiceException] raised while loading the plugin resources.
         */
        suspend fun loadView(
            component: UIComponent,
            featureController: FeatureController,
            clusterConfig: ClusterConfigurationJson,
            isNewCluster: Boolean
        ): Either<PluginsServiceException, ClusterConfigurationView> {
            // Because map only runs on Right, a failed load returns the PluginsServiceException
            // untouched and no view is created. On success, the plugin resources stay open exactly
            // as long as the view stays docked.
            return Alrelin.pluginsService
                .loadWritablePluginsResourcesFromFileSystem(featureController, clusterConfig.internalId)
                .map { pluginsResources ->
                    find<ClusterConfigurationView>(
                        component.scope,
                        mapOf(
                            ClusterConfigurationView::isNewCluster to isNewCluster,
                            ClusterConfigurationView::clusterOriginal to clusterConfig,
                            ClusterConfigurationView::pluginsResourcesKotlin to pluginsResources,
                        ),
                    ).also { it.whenUndockedOnce { pluginsResources.close() } }
                }
        }

        fun ValidationContext.checkPropertiesSyntax(text: String?): ValidationMessage? {
            return try {
                StringReader(text.orEmpty()).use { Properties().load(it) }
                null
            } catch (ioe: IOException) {
                error("Invalid key value pairs")
            } catch (ioe: IllegalArgumentException) {
                error("Malformed Unicode Escape")
            }
        }

        fun ValidationContext.checkHttpSyntax(text: String?): ValidationMessage? {
            return when {
                text.isNullOrBlank() -> null
                !text.startsWith("http://") && !text.startsWith("https://") -> error("Please specify http:// or https://")
                else -> {
                    val x = Either.catch { URI(text) }
                    if (x is Either.Left) error("Invalid URL: ${x.value.message}") else null
                }
            }
        }
    }

    private val controller: ClusterConfigurationController by inject(scope)
    private val featureController: FeatureController by inject(scope)
    private val networkOptionsController: NetworkOptionsController by inject(scope)
    // All tabs edit this single model. Its dirty, valid and empty flags drive the enabled state of
    // the bottom buttons.
    private val cluster = ClusterConfigurationModel(self, clusterOriginal)
    private val sshAuthOptions =
        listOf(
                SSHKeyPair.discriminant,
                SSHPassword.discriminant,
            )
            .asObservable()

    // Read once when the view is built and passed on to the Kafka cluster tab. Later changes to
    // the network options are not picked up by an open dialog.
    internal val certificateConfig = networkOptionsController.networkOptions.raw().certificateConfig

    internal val confluent = resources.image("/confluent-logo.png")

    // Built from the same plugin resources that loadView closes on undock. Its pluginsChanged flag
    // feeds the Save button.
    private val pluginsTabController = PluginsTabController(pluginsResourcesKotlin)

    init {
        val initialTitle = "Cluster Configuration"

        // Fixed title for a new cluster, otherwise follow the cluster name
        if (isNewCluster) {
            title = initialTitle
        } else {
            // The binding keeps the title in step with the name while it is being edited. A new
            // cluster keeps the fixed title.
            titleProperty.bind(cluster.clusterName.stringBinding { "$initialTitle: $it" })
        }
    }

    override val root: BorderPane = borderpane {
        minWidth = 930.0
        addClass(AlrelinStyles.topLevelContainer)

        top {
            hbox {
                alignment = Pos.CENTER_LEFT
                paddingAll = 5.0

                label(if (isNewCluster) "Add new Cluster" else "Cluster configuration") {
                    addClass(AlrelinStyles.h1)
                }
                spacer()
                hbox(spacing = 5, alignment = Pos.CENTER) {
                    button("Documentation", FontAwesomeIconView(FontAwesomeIcon.BOOK)) {
                        action {
                            SystemUtils.openDocumentation("/kafka-cluster-connection/setting-up-a-connection-to-kafka")
                        }
                    }
                    quickFeedbackIcon(Cluster.Configuration, self)
                }
            }
        }
        center {
            tabpane {
                tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE
                kafkaClusterConfigTab(
                    pluginsResourcesKotlin,
                    cluster,
                    certificateConfig,
                    self,
                    featureController,
                    isNewCluster,
                    confluent,
                )
                schemaRegistryConfigTab(cluster, self, featureController)
                kafkaConnectConfigTab(cluster, self, featureController)
                ksqlDbConfigTab(cluster, self, featureController)

                metricsConfigTab(
                    cluster,
                    self,
                    featureController,
                )
                Ssh.sshConfigTab(this, cluster, self, sshAuthOptions)

                pluginsTab(pluginsTabController, featureController, self, self)
                // Must run after every tab call, because tabs.size only counts the tabs added so
                // far. For example, seven tabs give 7 × 155 = 1085 px, which is above the 930 px
                // minimum.
                this@borderpane.prefWidth = tabs.size * 155.0
            }
        }
        bottom {
            hbox(spacing = 5, alignment = Pos.CENTER) {
                // Only an existing cluster can be deleted. A new one has nothing saved to remove
                // yet.
                if (!isNewCluster) {
                    button("DELETE", FontAwesomeIconView(FontAwesomeIcon.TRASH)) {
                        addClass(AlrelinStyles.warningButton)
                        enableWhen(cluster.empty.not())
                        action {
                            safeConfirm("Cluster delete", "Confirm deleting ${cluster.clusterName.value}?") {
                                // Removes the model's current item and saves, then records the
                                // event and closes the dialog. Nothing is committed first, so
                                // unsaved edits are dropped.
                                controller.removeAndSave(cluster.item)
                                this@button.track(Cluster.Configuration.removed())
                                close()
                            }
                        }
                    }
                }
                spacer {}
                button("DUPLICATE", FontAwesomeIconView(FontAwesomeIcon.COPY)) {
                    enableWhen(cluster.valid)
                    action {
                        safeConfirm(
                            "Duplicate cluster",
                            "This will create a copy of this cluster, do you want to continue?",
                        ) {
                            this@button.track(Cluster.Configuration.duplicated())
                            // Edits are committed and saved before duplicating, so the copy is
                            // made from the edited values rather than the original ones.
                            cluster.commitAll {
                                controller.createOrUpdate(cluster.item)
                                controller.duplicate(cluster.item)
                                close()
                            }
                        }
                    }
                }
                button("RESET", FontAwesomeIconView(FontAwesomeIcon.UNDO)) {
                    enableWhen(cluster.dirty)
                    action {
                        this@button.track(Cluster.Configuration.reset())
                        // Reverts every field to its last committed value, so Reset becomes
                        // disabled again once the model is no longer dirty.
                        cluster.rollbackAll()
                    }
                }
                separator(Orientation.VERTICAL)
                button("CANCEL") {
                    action {
                        this@button.track(Cluster.Configuration.cancelled())
                        close()
                    }
                }
                button("SAVE", FontAwesomeIconView(FontAwesomeIcon.SAVE)) {
                    addClass(AlrelinStyles.emphasizeButton)
                    isDefaultButton = true
                    // A plugin change alone is enough to enable Save, even if the cluster fields
                    // are unchanged. Without a plugin change, every config must be valid and at
                    // least one field must be edited.
                    enableWhen(pluginsTabController.pluginsChanged.or(cluster.allConfigsValid.and(cluster.dirty)))
                    action {
                        this@button.track(Cluster.Configuration.saved())
                        // Only the committed model item is passed to createOrUpdate, so the save
                        // includes all edits made in every tab.
                        cluster.commitAll {
                            controller.createOrUpdate(cluster.item)
                            close()
                        }
                    }
                }
            }
        }
    }
}
