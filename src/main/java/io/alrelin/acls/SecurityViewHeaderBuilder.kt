/*
 * Fills the header bar of the security view, which has a 30 pixel minimum height and right
 * alignment. It adds a caption, then a spacer that pushes the toggle and search field to the right
 * edge.
 */
package io.alrelin.acls

import io.alrelin.searchfield

import javafx.geometry.Pos
import javafx.scene.layout.HBox

import tornadofx.label
import tornadofx.spacer
import tornadofx.controlsfx.toggleswitch

class SecurityViewHeaderBuilder(val view: SecurityView): (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.minHeight = 30.0
        hbox.alignment = Pos.CENTER_RIGHT
        hbox.label("Shows the users who can access/edit each topics", op = SecurityViewRootLabel)
        hbox.spacer()
        // The switch is tied to view.usersPerTopicExpansion rather than to local state.
        hbox.toggleswitch("Expand Prefixed Topics", view.usersPerTopicExpansion)
        // The search field uses the view's filter value and its filtered list.
        hbox.searchfield(view.usersPerTopicFilterValue,"Filter users...", view.filteredUsersPerTopic)
    }
}
