/*
 * Configures the templates ListView: layout growth, style classes and border style. It then
 * installs TemplateCellFormat for rows and TemplateSelectionChange for selection changes, and
 * makes the initial selection.
 */
package io.alrelin.views.clients

import tornadofx.cellFormat
import io.alrelin.onChangeSelfCleaning
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.ListView
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.style
import tornadofx.vgrow

internal class TemplatesListSetup(private val popup: ProducePopup) : (ListView<ProduceTemplate>) -> Unit {
  override fun invoke(listView: ListView<ProduceTemplate>) {
    listView.vgrow = Priority.ALWAYS
    listView.addClass(AlrelinStyles.hoverListView, AlrelinStyles.withSelection, AlrelinStyles.darkBorder)

    listView.style(false, TemplatesListBorderStyle)

    listView.cellFormat(formatter = TemplateCellFormat(popup, listView))
    // The listener is registered before the initial selection below, so that selection also goes
    // through TemplateSelectionChange and is checked against the enabled state.
    listView.selectionModel.selectedItemProperty().onChangeSelfCleaning(popup, TemplateSelectionChange(popup, listView))
    // This restores the popup's previously selected template; otherwise the first row is selected,
    // and an empty list leaves nothing selected.
    if (popup.selectedTemplate.isNotEmpty) {
      listView.selectionModel.select(popup.selectedTemplate.item)
    } else {
      listView.selectionModel.selectFirst()
    }
  }
}
