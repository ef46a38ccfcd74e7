/*
 * Fixed-width column of selection checkboxes. The header checkbox toggles all filtered subjects,
 * and each row's checkbox is bound to that row's isSelectedProperty. Change listeners keep the
 * header checkbox in step with the view's selection set and its filtered list.
 */
package io.alrelin.views.schemaregistry

import tornadofx.cellFormat
import io.alrelin.sizeProperty
import io.alrelin.onChange
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.TableColumn
import tornadofx.action
import tornadofx.addClass
import tornadofx.checkbox
import tornadofx.fixedWidth
import tornadofx.gt
import tornadofx.rowItem
import tornadofx.hbox
import tornadofx.onChange
import tornadofx.visibleWhen

internal class SubjectSelectionColumn(private val view: SchemaRegistryView) : TableColumn<SubjectFX, String>() {
  init {
    fixedWidth(25)
    graphic = hbox {
      alignment = Pos.CENTER_LEFT
      // Hover is read from the box because the checkbox is hidden when nothing is selected, and a
      // hidden checkbox gets no mouse events.
      val hover = hoverProperty()
      checkbox {
        addClass(AlrelinStyles.tinyCheckbox)
        visibleWhen(hover.or(view.selection.sizeProperty gt 0))
        view.selection.onChange(SetChangeSync(this@checkbox, view))

        view.allSubjects.filteredItems.onChange(ListChangeSync(this@checkbox, view))
        prefWidth = 15.0

        // Unselects every visible subject when all are selected, otherwise selects them all
        action {
          // If even one visible subject is unselected, allChecked is false and the click selects
          // every one.
          val allChecked = view.allSubjects.filteredItems.all { it.isSelected }
          view.allSubjects.filteredItems.forEach { it.isSelected = !allChecked }
        }
      }
    }
    with(view) { cellFormat { _ ->
      graphic = hbox(spacing = 4) {
        alignment = Pos.CENTER
        checkbox(property = rowItem.isSelectedProperty) {
          visibleWhen(tableRow.hoverProperty().or(rowItem.isSelectedProperty))
          addClass(AlrelinStyles.tinyCheckbox)
        }
      }
    } }
  }
}
