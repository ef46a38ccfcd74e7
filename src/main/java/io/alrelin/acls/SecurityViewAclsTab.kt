/*
 * Fills a tab with the ACL view: a header row from SecurityViewHeaderBuilder, a separator, and a
 * tree table of UserPerTopic rows with a name column and three Boolean permission columns. Each
 * column gets its value factory, is added to the table, and then receives its setup object. A
 * hidden root item holds view.filteredUsersPerTopic. populate then asks TreeItemUsers for the
 * children of each item, starting at that root.
 */
package io.alrelin.acls

import javafx.scene.control.Tab
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeTableColumn
import javafx.scene.layout.Priority
import tornadofx.addColumnInternal
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.populate
import tornadofx.separator
import tornadofx.treetableview
import tornadofx.vbox
import tornadofx.vgrow

class SecurityViewAclsTab(private val view: SecurityView) : (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        tab.vbox {
            vgrow = Priority.ALWAYS
            hbox(spacing = 5.0) {
                SecurityViewHeaderBuilder(view)(this)
            }
            separator(op = SeparatorStyle)
            treetableview<UserPerTopic> {
                hgrow = Priority.ALWAYS
                vgrow = Priority.ALWAYS

                // A very large preferred height, together with vgrow ALWAYS, lets the table take
                // all the vertical space the vbox offers.
                prefHeight = 9999.9

                // The name column has an empty header text, unlike the three permission columns.
                val nameColumn = TreeTableColumn<UserPerTopic, String>("")
                nameColumn.cellValueFactory = NameColumnValueFactory<UserPerTopic, String>(UserPerTopic::name)
                // Each column is attached to the table before its setup object is applied to it.
                addColumnInternal(nameColumn)
                nameColumn.apply(TopicColumnSetup)
                val readColumn = TreeTableColumn<UserPerTopic, Boolean>("Read")
                readColumn.cellValueFactory = ReadColumnValueFactory<UserPerTopic, Boolean>(UserPerTopic::canRead)
                addColumnInternal(readColumn)
                readColumn.apply(CanReadColumnSetup)
                val writeColumn = TreeTableColumn<UserPerTopic, Boolean>("Write")
                writeColumn.cellValueFactory = WriteColumnValueFactory<UserPerTopic, Boolean>(UserPerTopic::canWrite)
                addColumnInternal(writeColumn)
                writeColumn.apply(CanWriteColumnSetup)
                val deleteColumn = TreeTableColumn<UserPerTopic, Boolean>("Delete")
                deleteColumn.cellValueFactory = DeleteColumnValueFactory<UserPerTopic, Boolean>(UserPerTopic::canDelete)
                addColumnInternal(deleteColumn)
                deleteColumn.apply(CanDeleteColumnSetup)
                // create Root item
                root = TreeItem(
                        UserPerTopic(
                                "Root",
                                false,
                                false,
                                false,
                                TopicOrUser.TOPIC,
                                view.filteredUsersPerTopic,
                                true,
                                false
                        )
                )
                // populate walks down from the table's root, so the root item is created and
                // expanded first.
                root.isExpanded = true

                populate(childFactory = TreeItemUsers)
                // The root row is hidden, so its children appear as the top-level rows.
                isShowRoot = false
            }
        }
    }
}
