/*
 * Fills the horizontal box of a group name cell with a favorite star, given the cell's hover state
 * and the row's favorite property, followed by a link configured by GroupLinkSetup.
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupDescription
import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox
import tornadofx.hyperlink
import tornadofx.rowItem

class ConsumersViewHyperlinkBox(
    private val view: ConsumersView,
    private val cell: TableCell<ConsumerGroupDescription, String>,
    private val value: String
) : (HBox) -> Unit {

    override fun invoke(hbox: HBox) {
        hbox.apply {
            alignment = Pos.CENTER_LEFT
            with(view) { star(cell.hoverProperty(), cell.rowItem.isFavoriteProperty) }
            // An empty group name is shown as "(blank)" so the link still has clickable text,
            // while GroupLinkSetup still receives the raw value.
            hyperlink(value.ifEmpty { "(blank)" }, op = GroupLinkSetup(value, cell, view))
        }
    }
}
