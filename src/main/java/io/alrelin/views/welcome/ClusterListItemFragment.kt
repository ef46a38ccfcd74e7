/*
 * Renders one cluster configuration as a list cell: a colour band, labels for the name and
 * connection, and an options menu that appears on hover. bindTo(this) ties the model to the cell's
 * current item, so every binding below follows whichever configuration the cell is showing. Menu
 * actions run in coroutines on the JavaFX dispatcher, so dialogs and alerts open on the UI thread.
 * The enabled flag is rebound on each item change; when it is false, the whole cell is disabled
 * and the Unlock row appears.
 */
package io.alrelin.views.welcome

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.ago
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.app.AlrelinUI
import io.alrelin.common.scala.config.Github
import io.alrelin.common.scala.features.ClustersExportJson
import io.alrelin.common.scala.features.ClustersImportGithub
import io.alrelin.common.scala.jumpstart.JumpstartJapi
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.feature.FeatureController
import io.alrelin.feature.drivenByFeature
import io.alrelin.feature.drivenByProperty
import io.alrelin.interop.JApiToKotlin
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kBindings
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kExtensions
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.models.ClusterConfigurationModel
import io.alrelin.models.ClustersModel
import io.alrelin.renderWhen
import io.alrelin.safeAlert
import io.alrelin.safeConfirm
import io.alrelin.safeInformation
import io.alrelin.slugify
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.clusterconfiguration.ClusterConfigurationView
import io.alrelin.views.clusterconfiguration.JumpstartClusterConfigurationView
import io.alrelin.views.popups.PasswordDialog
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import javafx.beans.binding.Bindings
import javafx.beans.property.SimpleBooleanProperty
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.MenuButton
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.CornerRadii
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.stage.FileChooser
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import tornadofx.ListCellFragment
import tornadofx.FileChooserMode
import tornadofx.action
import tornadofx.addClass
import tornadofx.and
import tornadofx.bindTo
import tornadofx.booleanBinding
import tornadofx.borderpane
import tornadofx.button
import tornadofx.c
import tornadofx.chooseFile
import tornadofx.enableWhen
import tornadofx.find
import tornadofx.hgrow
import tornadofx.isNotBlank
import tornadofx.item
import tornadofx.objectBinding
import tornadofx.onChange
import tornadofx.or
import tornadofx.paddingAll
import tornadofx.paddingVertical
import tornadofx.removeWhen
import tornadofx.separator
import tornadofx.stringBinding
import tornadofx.vbox
import tornadofx.visibleWhen

class ClusterListItemFragment : ListCellFragment<ClusterConfigurationJson>(), CoroutineScope {

    /**
     * The JavaFx dispatcher makes every launch below resume on the FX application thread, so nodes
     * can be touched inside those blocks directly.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.JavaFx

    private val controller: ClusterConfigurationController by inject()
    private val featureController: FeatureController by inject()
    private val clustersModel: ClustersModel by inject()
    private val model = ClusterConfigurationModel(this).bindTo(this)

    /**
     * Starts as true so a cell is usable before it has an item; once an item arrives it is bound
     * to clustersModel.
     */
    private val enabled = SimpleBooleanProperty(true)

    init {
        // bind replaces any earlier binding, so a reused cell tracks only the cluster it currently
        // shows.
        model.itemProperty.onChange { enabled.bind(clustersModel.enabled(it)) }
    }

    private val colorBand = VBox().apply {
        prefWidth = 5.0
        // The binding depends on both the cluster colour and the theme, so the band repaints when
        // either one changes.
        backgroundProperty().bind(model.color.objectBinding(AlrelinUI.theme) {
            Background(BackgroundFill(AlrelinStyles.clusterColor(AlrelinUI.theme.value, it), CornerRadii.EMPTY, Insets.EMPTY))
        })
    }

    private val clusterName = with(kExtensions) {
        VBox(
            kComponents.klabel(KUnion.Obs(model.clusterName)).bold(),
            HBox(
                5.0,
                kComponents.klabel(KUnion.Obs(Bindings.`when`(model.isManaged).then(model.version.stringBinding { "Kafka $it (managed)" }).otherwise(model.bootstrapServers))),
                kComponents.kspacerH(),
                kComponents.klabel(KUnion.text(""), icon = KUnion.fa(FontAwesomeIcon.GITHUB)).apply {
                    // Only shown for clusters integrated with GitHub while that feature is active
                    renderWhen(
                        model.integration.booleanBinding { it?.configuration is Github } and
                            featureController.featureActive(ClustersImportGithub.getInstance())
                    )
                }
            ),
            HBox(
                5.0,
                kComponents.klabel(KUnion.Obs(model.securityProtocol), c("#888")).apply {
                    // The label's graphic follows model.isSecured through kBindings.iconBinding
                    // with the SSL icon.
                    graphicProperty().bind(kBindings.iconBinding(model.isSecured, FontAwesomeIcon.EXPEDITEDSSL))
                }.fontSize(12),
                kComponents.kspacerH(),
                kComponents.klabel(
                    KUnion.Obs(model.zookeeperUrl.stringBinding(AlrelinUI.theme) { if (it == null) null else "ZK" }),
                    color = AlrelinUI.theme.value.text.dark,
                    icon = KUnion.fa(FontAwesomeIcon.SITEMAP)
                ).fontSize(12).renderWhen(model.zookeeperUrl.isNotBlank() or model.isManaged)
            ).apply {
                paddingVertical = 4
            },
            HBox(
                button("Unlock ") {
                    graphic = FontAwesomeIconView(FontAwesomeIcon.LOCK).color(Color.GRAY)
                }.color(Color.GRAY)
            ).removeWhen(enabled).apply {
                paddingVertical = 2
            }
        ).apply {
            paddingAll = 10.0
            // hgrow lets the block widen with the cell, but only up to this cap.
            maxWidth = 260.0
            hgrow = Priority.ALWAYS
        }
    }

    private val clusterOptionsMenu = MenuButton().apply {
        graphic = FontAwesomeIconView(FontAwesomeIcon.BARS)
        addClass(AlrelinStyles.smallMenuButton)
        item("Edit Cluster Configuration...", graphic = FontAwesomeIconView(FontAwesomeIcon.GEAR)) {
            action {
                launch {
                    // Managed clusters are edited through the jumpstart configuration view
                    if (item.isManaged) {
                        // Passing the item as clusterOriginal with isNewCluster set to false makes
                        // the view edit this existing cluster rather than create one.
                        val openedDialog = find<JumpstartClusterConfigurationView>(params = mapOf(
                            JumpstartClusterConfigurationView::isNewCluster to false,
                            JumpstartClusterConfigurationView::clusterOriginal to item
                        ))
                        openedDialog.openModal()
                    } else {
                        // Right carries the loaded view, which opens modally. Left carries the
                        // failure, whose message is wrapped in a RuntimeException for the alert.
                        when (val loadingView = ClusterConfigurationView.loadView(this@ClusterListItemFragment, featureController, model.item, false)) {
                            is Either.Right -> loadingView.value.openModal()
                            is Either.Left -> safeAlert("Loading plugins failed", RuntimeException(loadingView.value.message))
                        }
                    }
                }
            }
        }
        separator()
        item("Export", graphic = FontAwesomeIconView(FontAwesomeIcon.UPLOAD)) {
            // Availability is driven by the ClustersExportJson feature, with "not managed" passed
            // as the alsoEnabledWhen condition.
            drivenByFeature(ClustersExportJson.getInstance(), featureController = featureController, alsoEnabledWhen = model.isManaged.not())

            action {
                val filters = arrayOf(FileChooser.ExtensionFilter("JSON", "*.json"))
                // The suggested file name is the slugified cluster name plus ".json".
                val files = chooseFile("Pick a file to save the exported cluster", filters, mode = FileChooserMode.Save) { initialFileName = "${model.clusterName.value.slugify()}.json" }
                // An empty list means the chooser was cancelled, so nothing is exported.
                if (files.isNotEmpty()) {
                    PasswordDialog { psw ->
                        launch {
                            // Only the first chosen file is used. The password from the dialog and
                            // a one-element list holding this configuration go to save; success
                            // needs no feedback, and a Left is shown as an alert.
                            when (val res = ImportClusterService.save(files.first().toPath(), psw, listOf(model.item))) {
                                is Either.Right -> {
                                }
                                is Either.Left -> safeAlert(res.value)
                            }
                        }
                    }.openModal()
                }
            }
        }
        item("Duplicate", graphic = FontAwesomeIconView(FontAwesomeIcon.COPY)) {
            // Once clustersModel reports the limit, the item is driven off and shows "(limit
            // reached)".
            drivenByProperty(clustersModel.hasReachedLimit().not(), upgradeText = "(limit reached)")
            action {
                track(Cluster.Configuration.duplicated())
                controller.duplicate(item)
            }
        }
        item("Remove", graphic = FontAwesomeIconView(FontAwesomeIcon.TRASH)) {
            action {
                // A managed cluster asks for confirmation and deletes its working directory before
                // the configuration is removed. Other clusters are tracked and removed at once,
                // without a prompt.
                if (item.isManaged) {
                    safeConfirm(
                        "Delete Managed Cluster",
                        "This will delete the cluster and all its data, are you sure?"
                    ) {
                        launch {
                            // The working directory is addressed by the cluster's internalId as a
                            // string.
                            JApiToKotlin.toCoroutineEither(JumpstartJapi.deleteWorkingDirectory(item.internalId.toString()))
                            track(Cluster.Configuration.removed())
                            controller.removeAndSave(item)
                        }
                    }
                } else {
                    track(Cluster.Configuration.removed())
                    controller.removeAndSave(item)
                }
            }
        }
        item("Clear all data", graphic = FontAwesomeIconView(FontAwesomeIcon.RECYCLE)) {
            // Clearing data applies only to managed clusters, so the item is hidden for the rest.
            visibleWhen(model.isManaged)
            action {
                safeConfirm("Clear all data", "This will delete all data in the cluster, are you sure?") {
                    launch {
                        track(Cluster.Configuration.cleared())
                        // Only the directory's data is deleted; unlike Remove, the configuration
                        // stays in the list.
                        JApiToKotlin.toCoroutineEither(JumpstartJapi.deleteWorkingDirectoryData(item.internalId.toString()))
                        safeInformation("Cluster data has been deleted!")
                    }
                }
            }
        }
        separator()
        item("Last usage: -") {
            // Disabled so it serves as a read-only status line that cannot be clicked.
            isDisable = true
            // lastUsed is epoch milliseconds converted at UTC and formatted by ago(); a null value
            // gives "Last usage: -".
            textProperty().bind(model.lastUsed.stringBinding { "Last usage: ${it?.let { LocalDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneOffset.UTC).ago() } ?: "-"}" })
        }
    }

    override val root = vbox {
        borderpane {
            // When enabled is false, the whole cell greys out, apart from the outer vbox.
            enableWhen(enabled)
            left = colorBand
            center = StackPane(clusterName).apply {
                // The StackPane is passed as the hover target, so hovering anywhere over the name
                // area reveals the menu button on top of it.
                children.add(configButton(this))
            }
        }
    }

    private fun configButton(visibleParent: Node) = VBox(clusterOptionsMenu).apply {
        alignment = Pos.TOP_RIGHT
        paddingAll = 5
        // Keeping the button visible while its menu is showing stops it from hiding when the
        // pointer leaves the cell and moves into the open popup.
        visibleWhen { visibleParent.hoverProperty().or(clusterOptionsMenu.showingProperty()) }
    }
}
