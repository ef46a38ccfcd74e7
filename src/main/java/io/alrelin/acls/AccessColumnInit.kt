/*
 * Sets up a fixed-width, centred Boolean column of the topics-per-user tree table, showing a check
 * icon only for true values on topic rows.
 */
package io.alrelin.acls

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.TreeTableColumn
import tornadofx.addClass
import tornadofx.fixedWidth
import tornadofx.rowItem

internal object AccessColumnInit : (TreeTableColumn<TopicPerUser, Boolean>) -> Unit {
    override fun invoke(column: TreeTableColumn<TopicPerUser, Boolean>) {
        column.addClass(AlrelinStyles.centerAlignedColumn)
        column.fixedWidth(100)
        column.cellFactory = kExtensions.ktreetabletemplate { t: Boolean ->
            alignment = Pos.CENTER
            // User rows never get the icon even when true, and the else branch clears the graphic
            // so a reused cell drops an earlier row's icon.
            if (rowItem.type == TopicOrUser.TOPIC && t) {
                graphic = FontAwesomeIconView(FontAwesomeIcon.CHECK)
            } else {
                graphic = null
            }
        }
    }
}
