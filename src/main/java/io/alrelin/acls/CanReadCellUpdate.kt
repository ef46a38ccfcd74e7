/*
 * Renders the can-read cell of the ACL tree table: the cell is centered and shows a check icon
 * only on a user row whose read flag is true.
 */
package io.alrelin.acls

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import javafx.geometry.Pos
import javafx.scene.control.TreeTableCell

import tornadofx.rowItem

object CanReadCellUpdate: (TreeTableCell<UserPerTopic, Boolean>, Boolean) -> Unit {
    override fun invoke(treeTableCell: TreeTableCell<UserPerTopic, Boolean>, canRead: Boolean) {
        treeTableCell.alignment = Pos.CENTER
        if (treeTableCell.rowItem.type == TopicOrUser.USER && canRead) {
            treeTableCell.graphic = FontAwesomeIconView(FontAwesomeIcon.CHECK)
        } else {
            // JavaFX reuses cells across rows, so the icon must be cleared here or a topic row or
            // false value would keep an earlier check.
            treeTableCell.graphic = null
        }
    }
}
