/*
 * Draws the name cell of the ACL tree table, where a row is either a topic or a user. JavaFX
 * reuses the cell for many rows, so each call first removes the previous row's style classes,
 * tooltip, graphic and text. It then sets them again from the row's type and flags.
 */
package io.alrelin.acls

import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.TreeTableCell
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import tornadofx.addClass
import tornadofx.removeClass
import tornadofx.rowItem
import tornadofx.tooltip

object TopicCellUpdate: (TreeTableCell<UserPerTopic, String>, String) -> Unit {
    override fun invoke(treeTableCell: TreeTableCell<UserPerTopic, String>, topicName: String) {
        with(treeTableCell) {
            removeClass(AlrelinStyles.rightAlignedColumn) // Removing this class (it's used for the "users" rows)
            removeClass(AlrelinStyles.redWarningTextFill) // Removing this class (it's used for not existing topics)
            tooltip = null // Removing the tooltip
            graphic = null // Removing the graphic
            text = null
            // A user row is right-aligned and shows the bare name. A tooltip marks the entry that
            // matches every user.
            if (rowItem.type == TopicOrUser.USER) {
                addClass(AlrelinStyles.rightAlignedColumn)
                if (rowItem.matchesAll) {
                    tooltip("This corresponds to ALL users.")
                }
                text = topicName
            } else if (rowItem.type == TopicOrUser.TOPIC) {
                // The checks run in this order, so a matches-all topic never gets the prefix star
                // or the missing-topic warning.
                if (rowItem.matchesAll) {
                    tooltip("This means ALL topics. You can toggle the option to display them instead.")
                    text = "$topicName (${rowItem.users.size})"
                } else if (rowItem.isPrefixed) {
                    tooltip("This means ALL topics starting with \"${rowItem.name}\". You can toggle the option to match with the existing topics.")
                    text = "$topicName* (${rowItem.users.size})"
                } else if (!rowItem.isTopicCreated) {
                    addClass(AlrelinStyles.redWarningTextFill)
                    tooltip("This topic does not exist")
                    text = "$topicName (${rowItem.users.size})"
                    graphic = FontAwesomeIconView(FontAwesomeIcon.WARNING)
                } else {
                    text = "$topicName (${rowItem.users.size})"
                }
            }
        }
    }
}
