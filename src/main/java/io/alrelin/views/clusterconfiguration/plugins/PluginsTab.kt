/*
 * Builds a "Plugins" tab, shown according to the GlobalImportJars feature, that lists the entries
 * of controller.pluginsList and lets the user load a .jar or remove an entry. Button clicks do not
 * do the work themselves: they launch coroutines on the supplied scope that call the controller,
 * passing along the UI component. Selecting the tab and loading a plugin both send tracking
 * events.
 */
package io.alrelin.views.clusterconfiguration.plugins

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.common.scala.features.GlobalImportJars
import io.alrelin.feature.FeatureController
import io.alrelin.feature.featureAwareTab
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.SelectionMode
import javafx.scene.control.TabPane
import javafx.scene.layout.Priority
import javafx.stage.FileChooser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tornadofx.FileChooserMode
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.cellFormat
import tornadofx.chooseFile
import tornadofx.form
import tornadofx.fieldset
import tornadofx.hbox
import tornadofx.label
import tornadofx.listview
import tornadofx.px
import tornadofx.paddingAll
import tornadofx.vgrow
import tornadofx.stackpane
import tornadofx.style
import tornadofx.tooltip
import tornadofx.visibleWhen
import tornadofx.whenSelected
import tornadofx.UIComponent

object PluginsTab {
    /**
     * Extension on TabPane, so it must be called inside a TabPane builder; the caller owns
     * coroutineScope, and its lifetime bounds the add and remove jobs.
     */
    fun TabPane.pluginsTab(
        controller: PluginsTabController,
        featureController: FeatureController,
        uiComponent: UIComponent,
        coroutineScope: CoroutineScope,
    ) {

        featureAwareTab(
            title = "Plugins",
            feature = GlobalImportJars,
            featureController = featureController
        ) {

            // Fires each time the tab becomes selected, not just once.
            whenSelected { track(Cluster.Configuration, "plugins") }

            form {
                fieldset("Plugins")

                listview(controller.pluginsList) {
                    selectionModel.selectionMode = SelectionMode.SINGLE
                    vgrow = Priority.ALWAYS
                    prefWidth = 1000.0
                    addClass(AlrelinStyles.hoverListView, AlrelinStyles.withSelection)
                    // Each item exposes its name through value; the cell graphic is rebuilt
                    // whenever the cell is formatted.
                    cellFormat { pluginName ->
                        graphic = stackpane {
                            alignment = Pos.CENTER_LEFT

                            // Taken from the stackpane so the button row below follows hovering
                            // over the whole cell rather than over its own area.
                            val hoverProp = hoverProperty()
                            // Long plugin names are truncated with an ellipsis
                            val maxNameSize: Int = 120
                            // For example, a 130-character name shows its first 120 characters
                            // plus "...", while a name of exactly 120 characters is shown whole.
                            label(pluginName.value.take(maxNameSize) + if (pluginName.value.length > maxNameSize) "..." else "")

                            // Remove button only shows while the cell is hovered
                            hbox(spacing = 5) {
                                visibleWhen(hoverProp)
                                alignment = Pos.CENTER_RIGHT
                                button(graphic = FontAwesomeIconView(FontAwesomeIcon.TRASH)) {
                                    addClass(AlrelinStyles.smallButton, AlrelinStyles.warningButton)
                                    style {
                                        minWidth = 24.px
                                    }
                                    tooltip("Remove this plugin")
                                    action {
                                        // The click handler returns at once; the removal runs
                                        // inside the coroutine with the clicked item.
                                        coroutineScope.launch {
                                            controller.removePlugin(uiComponent, pluginName)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                button("Load plugin", FontAwesomeIconView(FontAwesomeIcon.UPLOAD)) {
                    paddingAll = 5
                    tooltip("Load your custom .jar into Alrelin")
                    action {
                        val filters = arrayOf(FileChooser.ExtensionFilter("jar", "*.jar"))
                        // Returns a list, which holds at most one file in Single mode.
                        val files = chooseFile(
                            "Select a .jar file to add to Alrelin's classpath",
                            filters,
                            mode = FileChooserMode.Single
                        )

                        // Cancelling the dialog gives an empty list, so nothing is launched.
                        if (files.isNotEmpty()) {
                            coroutineScope.launch {
                                controller.addPlugin(uiComponent, files)
                                // Runs after addPlugin within the same coroutine, so it is skipped
                                // if addPlugin throws.
                                track(Cluster.Configuration.Plugin.loaded())
                            }
                        }
                    }
                }
            }
        }
    }
}
