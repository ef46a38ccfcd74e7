/*
 * Styles, enables and wires the gear button of one table row.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import javafx.scene.control.TableCell
import tornadofx.action
import tornadofx.enableWhen
import tornadofx.toggleClass

internal class RowActionButtonSetup(
    private val warning: Boolean?,
    private val cell: TableCell<TopicDescription, Boolean>,
    private val topicsView: TopicsView
) : (Button) -> Unit {
    override fun invoke(button: Button) {
        // Only an explicit true adds the warning style; both null and false leave it off.
        button.toggleClass(AlrelinStyles.warningButton, warning == true)
        // The enabled state follows a condition built from this cell.
        button.enableWhen(PartitionsNotNullSupplier(cell))
        // A click opens the topic shown in this cell's row.
        button.action(TopicRowOpenAction(cell, topicsView))
    }
}
