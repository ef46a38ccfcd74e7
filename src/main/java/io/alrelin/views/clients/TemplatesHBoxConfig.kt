/*
 * Places the popup's template menu in an HBox at the bottom right and shows it only while the
 * stack pane is hovered or the menu is open.
 */
package io.alrelin.views.clients

import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane

import tornadofx.paddingAll
import tornadofx.plusAssign
import tornadofx.visibleWhen

internal class TemplatesHBoxConfig(
    val popup: ProducePopup,
    val st: StackPane
) : Function1<HBox, Unit> {
    override fun invoke(hbox: HBox) {
        hbox.run {
            // Clicks on the box's empty area pass through to the nodes beneath it.
            isPickOnBounds = false
            alignment = Pos.BOTTOM_RIGHT
            paddingAll = 10
            val exportMenu = popup.templateMenu()
            this += exportMenu
            visibleWhen { st.hoverProperty().or(exportMenu.showingProperty()) }
        }
    }
}
