/*
 * Formats one template row of the list: it marks the cell with the disabled style while the popup
 * reports the template as disabled. It then replaces the cell's graphic with a stack pane that
 * TemplateCellStack fills.
 */
package io.alrelin.views.clients

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import tornadofx.stackpane
import tornadofx.toggleClass

internal class TemplateCellFormat(private val popup: ProducePopup, private val listView: ListView<ProduceTemplate>) : (ListCell<ProduceTemplate>, ProduceTemplate) -> Unit {
  override fun invoke(cell: ListCell<ProduceTemplate>, template: ProduceTemplate) {
    val isTemplateEnabled = popup.templateEnabled(template)
    // Give the cell the disabled style if the template is disabled
    cell.toggleClass(AlrelinStyles.disabledCell, isTemplateEnabled.not())

    // The cell's hover state is passed down so the options menu only appears while the pointer is
    // over this row.
    val hoverProp = cell.hoverProperty()
    // A new stack pane is built on every format call, so state from an earlier template shown in
    // this reused cell is replaced.
    cell.graphic = cell.stackpane(op = TemplateCellStack(cell, isTemplateEnabled, template, popup, listView, hoverProp))
  }
}
