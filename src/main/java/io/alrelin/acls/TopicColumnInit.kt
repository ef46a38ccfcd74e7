/*
 * Sets up the 500-wide name column of the topics-per-user tree table, choosing each cell's text,
 * icon, tooltip and style from the row's kind and flags. User rows show the name with a topic
 * count. Topic rows are right-aligned and marked as all-topics, prefixed or missing. A topic that
 * exists is drawn as a link built from the view's feature controller.
 */
package io.alrelin.acls

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.feature.linkToTopic
import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TreeTableColumn
import tornadofx.addClass
import tornadofx.prefWidth
import tornadofx.removeClass
import tornadofx.rowItem
import tornadofx.tooltip

internal class TopicColumnInit(private val view: SecurityView) : (TreeTableColumn<TopicPerUser, String>) -> Unit {
    override fun invoke(column: TreeTableColumn<TopicPerUser, String>) {
        column.prefWidth(500)
        column.cellFactory = kExtensions.ktreetabletemplate {
            // Each update first resets the alignment and warning classes, tooltip, text and
            // graphic, so a reused cell keeps nothing from its previous row.
            removeClass(AlrelinStyles.rightAlignedColumn)
            removeClass(AlrelinStyles.redWarningTextFill)
            tooltip = null
            text = null
            graphic = null

            if (rowItem.type == TopicOrUser.USER) {
                // For example, a user "bob" with 3 topics shows "bob (3)".
                text = "$it (${rowItem.topics.size})"
                if (rowItem.matchesAll) {
                    tooltip("This corresponds to ALL users.")
                }
            } else if (rowItem.type == TopicOrUser.TOPIC) {
                addClass(AlrelinStyles.rightAlignedColumn)

                if (rowItem.matchesAll) {
                    tooltip("This means ALL topics. You can toggle the option to display them instead.")
                    text = it
                } else if (rowItem.isPrefixed) {
                    tooltip("This means ALL topics starting with \"${rowItem.name}\". You can toggle the option to match with the existing topics.")
                    text = it + "*"
                } else {
                    if (rowItem.isTopicCreated.not()) {
                        addClass(AlrelinStyles.redWarningTextFill)
                        tooltip("This topic does not exist")
                        graphic = FontAwesomeIconView(FontAwesomeIcon.WARNING)
                        text = it
                    } else {
                        addClass(AlrelinStyles.graphiteTextFill)
                        // Text stays null here, so only the graphic from linkToTopic fills the
                        // cell.
                        graphic = linkToTopic(view.featureController, it)
                    }
                }
            }
        }
    }
}
