/*
 * Builds the menubar's Overview entry as a left-aligned box with a home icon label. A click or the
 * Shortcut+O key combination switches the main view to the dashboard.
 */
package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.input.KeyCombination
import javafx.scene.layout.HBox
import tornadofx.addClass
import tornadofx.label
import tornadofx.toggleClass

class ActionsBoxInitializer(private val view: MenubarView) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.alignment = Pos.CENTER_LEFT
        hbox.addClass(AlrelinStyles.menubarActions)
        // The selected-menu class is on only when the view's isEq reports that the active menu
        // matches Overview.
        hbox.toggleClass(AlrelinStyles.selectedMenu, view.isEq(view.activeMenu, "Overview"))
        hbox.setOnMouseClicked { view.fire(ChangeMainViewToDashboard) }

        // Keyboard shortcut
        val cut = KeyCombination.valueOf("Shortcut+O")
        // The same combination object feeds the label's tooltip, so the keys shown there match the
        // keys registered here.
        view.shortcut(cut, OpenDashboardAction(view))

        hbox.label("", view.menuIcon(FontAwesomeIconView(FontAwesomeIcon.HOME)), op = OverviewLabelInitializer(view, cut))
    }
}
