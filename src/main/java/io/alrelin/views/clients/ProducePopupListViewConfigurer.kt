/*
 * Prepares the list of produced record metadata in the produce popup. It grows vertically, takes
 * the hover, selection and border style classes, and draws each entry through a cell formatter
 * tied to the popup.
 */
package io.alrelin.views.clients

import tornadofx.cellFormat
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.NotSelectableModel
import io.alrelin.views.clients.producer.ProducedRecordMetadata
import javafx.scene.control.ListView
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.style
import tornadofx.vgrow

internal class ProducePopupListViewConfigurer(private val popup: ProducePopup) : (ListView<ProducedRecordMetadata>) -> Unit {
    override fun invoke(listView: ListView<ProducedRecordMetadata>) {
        listView.vgrow = Priority.ALWAYS
        listView.addClass(
            AlrelinStyles.hoverListView,
            AlrelinStyles.withSelection,
            AlrelinStyles.darkBorder
        )
        listView.selectionModel = NotSelectableModel()
        // With append set to false, this replaces any inline style the list already has instead of
        // adding to it.
        listView.style(false, ThinBorderStyle)
        listView.cellFormat(formatter = TemplateResultCell(popup))
    }
}
