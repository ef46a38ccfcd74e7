/*
 * Adds one gear-icon button with empty text to the cell's box. Its styling, enabling and click
 * action are delegated to RowActionButtonSetup, which receives the same warning value, cell and
 * view.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import tornadofx.button

internal class GearButtonBuilder(
    private val warning: Boolean?,
    private val cell: TableCell<TopicDescription, Boolean>,
    private val topicsView: TopicsView
) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.button(
            "",
            FontAwesomeIconView(FontAwesomeIcon.GEAR),
            RowActionButtonSetup(warning, cell, topicsView)
        )
    }
}
