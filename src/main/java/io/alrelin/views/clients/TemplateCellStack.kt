/*
 * Fills a template cell's stack pane with two layers: the name and topic column, and a
 * right-aligned options menu drawn on top of it. It also binds the cell's tooltip to the
 * template's enabled state.
 */
package io.alrelin.views.clients

import javafx.beans.binding.BooleanBinding
import javafx.beans.property.ReadOnlyBooleanProperty
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.layout.StackPane
import tornadofx.objectBinding
import tornadofx.vbox

internal class TemplateCellStack(
    private val cell: ListCell<ProduceTemplate>,
    private val isTemplateEnabled: BooleanBinding,
    private val template: ProduceTemplate,
    private val popup: ProducePopup,
    private val listView: ListView<ProduceTemplate>,
    private val hoverProp: ReadOnlyBooleanProperty
) : (StackPane) -> Unit {
  override fun invoke(stack: StackPane) {
    // The pane follows the cell width minus 20, e.g. a 300-wide cell gives a 280 maximum.
    stack.maxWidthProperty().bind(cell.widthProperty().subtract(20))
    cell.tooltipProperty().bind(isTemplateEnabled.objectBinding(op = TemplateMaxTooltip))
    // Added first, so the menu box added next sits above it in the stack.
    stack.vbox(op = TemplateRowVBox(isTemplateEnabled, template, popup))
    stack.vbox(op = TemplateMenuVBox(popup, template, listView, hoverProp))
  }
}
