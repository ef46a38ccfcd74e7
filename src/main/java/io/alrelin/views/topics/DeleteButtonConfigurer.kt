/*
 * Styles the trash button as a warning and makes a click open the empty-partition confirmation.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.control.Button
import javafx.scene.control.TableCell
import tornadofx.action
import tornadofx.addClass
import tornadofx.visibleWhen

class DeleteButtonConfigurer(
    private val hovering: SimpleBooleanProperty,
    private val view: TopicView,
    private val cell: TableCell<TopicPartitionInfo, Number>,
) : (Button) -> Unit {
    override fun invoke(it: Button) {
        with(it) {
            addClass(AlrelinStyles.warningButton)
            // HoverSetter feeds this flag, so the button appears only while the mouse is over the
            // row.
            visibleWhen(hovering)
            action (ConfirmEmptyAction(view, cell, it))
        }
    }
}
