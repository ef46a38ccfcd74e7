/*
 * Fills the header bar above the SecurityView's topics-per-user table. A caption sits on the left.
 * A spacer pushes the prefix-expansion switch and the search field to the right; the switch is
 * bound to the view's expansion property, and the search field to its filter value and filtered
 * list.
 */
package io.alrelin.acls

import io.alrelin.searchfield
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.addClass
import tornadofx.label
import tornadofx.spacer
import tornadofx.controlsfx.toggleswitch

internal class HeaderInit(private val view: SecurityView) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.minHeight = 30.0
        hbox.alignment = Pos.CENTER_RIGHT
        with(hbox) {
            label("Shows the topics accessible/editable by each users") {
                addClass(AlrelinStyles.lightGraphiteTextFill)
            }
            spacer()
            toggleswitch("Expand Prefixed Topics", view.topicsPerUserExpansion)
            searchfield(view.topicsPerUserFilterValue, "Filter topics...", view.filteredTopicsPerUser)
        }
    }
}
