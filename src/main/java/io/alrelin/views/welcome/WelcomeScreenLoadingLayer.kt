/*
 * Builds a stack pane with the filtered cluster list, a bottom-right toolbar laid over it, and an
 * unsupported-version notice. The toolbar holds search, import and export menus and sort toggles,
 * each built by helper objects that are given the view or the toolbar box. The notice is rendered
 * only when the version is not permitted and permissions are no longer loading.
 */
package io.alrelin.views.welcome

import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.layout.Priority
import tornadofx.*

// Loading Layer Mode
class WelcomeScreenLoadingLayer(private val view: WelcomeScreenView) : (EventTarget) -> Node {
    override fun invoke(loadingLayer: EventTarget) = loadingLayer.stackpane {
        // st keeps the stack pane for the visibility binding below, where this refers to the inner
        // hbox.
        val st = this
        prefWidth = 300.0
        listview(view.filteredClusters, op = ClusterListConfigurer(view))
        hbox {
            // Mouse events on the empty part of this overlay reach the list underneath.
            isPickOnBounds = false
            alignment = Pos.BOTTOM_RIGHT
            hbox {
                paddingVertical = 16.0
                paddingHorizontal = 20.0
                maxHeight = 30.0
                addClass(AlrelinStyles.darkBackground)
                addClass(AlrelinStyles.darkBorder)
                hgrow = Priority.ALWAYS
                alignment = Pos.CENTER
                pane(op = SearchBarConfigurer(view, this@hbox))
                spacer().apply {
                    maxWidth = 10.0
                }
                // The menu is kept in a local so its showing property can feed the visibility
                // binding below.
                val importMenu = view.importMenu()
                this += importMenu
                spacer().apply {
                    maxWidth = 10.0
                }
                this += view.exportMenu()
                // Only shown while the list is hovered or the import menu is open
                visibleWhen { st.hoverProperty().or(importMenu.showingProperty()) }
                spacer().apply {
                    maxWidth = 10.0
                }
                togglegroup(op = SortOrderToggles(this@hbox))
            }
        }
        vbox {
            hgrow = Priority.ALWAYS
            vgrow = Priority.ALWAYS
            addClass(AlrelinStyles.welcomeScreenInvalidVersion)
            renderWhen(!view.isAlrelinVersionPermitted and !view.featureController.permissionsLoading)
            alignment = Pos.CENTER
            label("This version of Alrelin is no longer supported with your plan. Please update !") {
                isWrapText = true
            }
        }
    }
}
