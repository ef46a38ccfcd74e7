package io.alrelin.acls

import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.TreeTableCell
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import tornadofx.addClass
import tornadofx.removeClass
import tornadofx.rowItem
import tornadofx.tooltip

/**
 * Renders the name column; topic rows show their user count, user rows show the plain name right
 * aligned.
 */
object TopicCellUpdate: (TreeTableCell<UserPerTopic, String>, String) -> Unit {
    override fun invoke(treeTableCell: TreeTableCell<UserPerTopic, String>, topicName: String) {
        // Cells are reused across rows, so every class, tooltip, graphic and text is reset before
        // the current row is drawn.
        with(treeTableCell) {
            removeClass(AlrelinStyles.rightAlignedColumn) // Removing this class (it's used for the "users" rows)
            removeClass(AlrelinStyles.redWarningTextFill) // Removing this class (it's used for not existing topics)
            tooltip = null // Removing the tooltip
            graphic = null // Removing the graphic
            text = null
            // A row whose type is neither USER nor TOPIC is left blank after the reset.
            if ((rowItem as UserPerTopic).type == TopicOrUser.USER) {
                addClass(AlrelinStyles.rightAlignedColumn)
                if ((rowItem as UserPerTopic).matchesAll) {
                    tooltip("This corresponds to ALL users.")
                }
                text = topicName
            } else if ((rowItem as UserPerTopic).type == TopicOrUser.TOPIC) {
                // The order matters: matchesAll wins over isPrefixed, and both win over the
                // missing-topic warning.
                if ((rowItem as UserPerTopic).matchesAll) {
                    tooltip("This means ALL topics. You can toggle the option to display them instead.")
                    text = "$topicName (${(rowItem as UserPerTopic).users.size})"
                } else if ((rowItem as UserPerTopic).isPrefixed) {
                    tooltip("This means ALL topics starting with \"${(rowItem as UserPerTopic).name}\". You can toggle the option to match with the existing topics.")
                    // The asterisk marks a prefix pattern, for example "orders* (3)".
                    text = "$topicName* (${(rowItem as UserPerTopic).users.size})"
                } else if (!(rowItem as UserPerTopic).isTopicCreated) {
                    addClass(AlrelinStyles.redWarningTextFill)
                    tooltip("This topic does not exist")
                    text = "$topicName (${(rowItem as UserPerTopic).users.size})"
                    graphic = FontAwesomeIconView(FontAwesomeIcon.WARNING)
                } else {
                    text = "$topicName (${(rowItem as UserPerTopic).users.size})"
                }
            }
        }
    }
}
