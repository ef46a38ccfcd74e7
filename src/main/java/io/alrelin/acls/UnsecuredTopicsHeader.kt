/*
 * Builds the header row above the unsecured topics list: an explanatory label, a spacer that
 * pushes the remaining content right, and a search field given the view's filter value and its
 * filtered topic list.
 */
package io.alrelin.acls

import io.alrelin.searchfield
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.addClass
import tornadofx.label
import tornadofx.spacer

class UnsecuredTopicsHeader(private val view: SecurityView) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.minHeight = 30.0
        hbox.alignment = Pos.CENTER_RIGHT
        hbox.label("All these topics do not have any ACLs configured for them: it can mean nobody can use them.").apply {
            addClass(AlrelinStyles.lightGraphiteTextFill)
        }
        hbox.spacer()
        hbox.searchfield(view.unsecuredTopicsFilterValue, "Filter topics...", view.filteredUnsecuredTopics)
    }
}
