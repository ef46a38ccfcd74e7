/*
 * Adds two icon-only radio toggles to the hbox, one for last-usage ordering and one for
 * alphabetical ordering. It then binds the toggle group's selected value in both directions to the
 * app-wide clusterSortOrder property.
 */
package io.alrelin.views.welcome

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.app.Alrelin
import io.alrelin.models.ClustersModel
import io.alrelin.toggleradiobutton
import javafx.scene.control.ToggleGroup
import javafx.scene.layout.HBox
import tornadofx.selectedValueProperty
import tornadofx.tooltip

class SortOrderToggles(private val hbox: HBox) : (ToggleGroup) -> Unit {
    override fun invoke(toggleGroup: ToggleGroup) {
        hbox.toggleradiobutton("", value = ClustersModel.Ordering.LAST_USAGE) {
            tooltip("Sort clusters by last usage")
            graphic = FontAwesomeIconView(FontAwesomeIcon.CLOCK_ALT)
        }
        hbox.toggleradiobutton("", value = ClustersModel.Ordering.ALPHA) {
            tooltip("Sort clusters alphabetically")
            graphic = FontAwesomeIconView(FontAwesomeIcon.SORT_ALPHA_ASC)
        }
        // The binding runs both ways, so the group's selected value and
        // Alrelin.ui.clusterSortOrder each follow the other's changes.
        toggleGroup.selectedValueProperty<Any>().bindBidirectional(Alrelin.ui.clusterSortOrder)
    }
}
