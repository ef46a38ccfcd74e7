/*
 * Adds a trash-icon button to the cell's HBox and lets DeleteButtonConfigurer style and wire it,
 * sharing the hover flag, view and cell.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.models.TopicPartitionInfo
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox
import tornadofx.button

class TrashButtonBuilder(
    private val hovering: SimpleBooleanProperty,
    private val view: TopicView,
    private val cell: TableCell<TopicPartitionInfo, Number>,
) : (HBox) -> Unit {
    override fun invoke(it: HBox) {
        with(it) {
            // The empty label leaves the icon as the button's only content.
            button("", FontAwesomeIconView(FontAwesomeIcon.TRASH)) {
                DeleteButtonConfigurer(hovering, view, cell).invoke(this)
            }
        }
    }
}
