/*
 * Fills a tab with a vertical box that holds a header row, a separator and a tree table of topics
 * per user. The header and the name column are set up by initializers that receive the security
 * view. The Read, Write and Delete columns draw a check icon only on topic rows whose flag is
 * true. Rows come from a hidden root, and each item's children are its topics.
 */
package io.alrelin.acls

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.Tab
import javafx.scene.control.TreeItem
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.column
import tornadofx.fixedWidth
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.populate
import tornadofx.rowItem
import tornadofx.separator
import tornadofx.treetableview
import tornadofx.vbox
import tornadofx.vgrow

internal class SecurityViewRootTab(private val securityView: SecurityView): (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        tab.vbox {
            vgrow = Priority.ALWAYS
            // Builds a header initializer for the security view and applies it to this horizontal
            // box.
            hbox(spacing = 5) {
                HeaderInit(securityView)(this@hbox)
            }
            separator {
                SeparatorInit(this@separator)
            }
            treetableview<TopicPerUser>{
                hgrow = Priority.ALWAYS
                vgrow = Priority.ALWAYS
                // A very large preferred height, together with vertical grow, lets the table take
                // the remaining height of the tab.
                prefHeight = 9999.9

                // The name column has an empty header, and its remaining setup is left to the
                // topic column initializer.
                column("", TopicPerUser::name).apply {
                    TopicColumnInit(securityView)(this@apply)
                }
                column("Read", TopicPerUser::canRead).apply {
                    addClass(AlrelinStyles.centerAlignedColumn)
                    fixedWidth(100)
                    cellFactory = kExtensions.ktreetabletemplate { t ->
                        alignment = Pos.CENTER
                        // A user row gets no icon even when its flag is true, so only topic rows
                        // show permissions.
                        graphic = if (rowItem.type == TopicOrUser.TOPIC && t)
                            FontAwesomeIconView(FontAwesomeIcon.CHECK)
                        else null
                    }
                }
                column("Write", TopicPerUser::canWrite).apply {
                    addClass(AlrelinStyles.centerAlignedColumn)
                    fixedWidth(100)
                    cellFactory = kExtensions.ktreetabletemplate { t ->
                        alignment = Pos.CENTER
                        graphic = if (rowItem.type == TopicOrUser.TOPIC && t)
                            FontAwesomeIconView(FontAwesomeIcon.CHECK)
                        else null
                    }
                }
                column("Delete", TopicPerUser::canDelete).apply {
                    addClass(AlrelinStyles.centerAlignedColumn)
                    fixedWidth(100)
                    cellFactory = kExtensions.ktreetabletemplate { t ->
                        alignment = Pos.CENTER
                        graphic = if (rowItem.type == TopicOrUser.TOPIC && t)
                            FontAwesomeIconView(FontAwesomeIcon.CHECK)
                        else null
                    }
                }
                // Hidden root item holding the filtered per-user entries
                root = TreeItem(TopicPerUser(
                    "Root",
                    false,
                    false,
                    false,
                    TopicOrUser.USER,
                    securityView.filteredTopicsPerUser,
                    true,
                    false))
                // The root is hidden, so it must be expanded, or none of its children would
                // appear.
                root.isExpanded = true

                // Builds child tree items from each value's topics, so nesting goes down until an
                // item has no topics.
                populate { it.value.topics }
                isShowRoot = false
            }
        }
    }
}
