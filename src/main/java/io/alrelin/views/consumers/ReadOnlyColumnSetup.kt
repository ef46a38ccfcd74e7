/*
 * Sets up 25-pixel checkbox columns for two tables. ReadOnlyColumnSetup takes its member-table
 * header from MemberCheckboxHolder and its cells from CellFormatter, both tied to a ConsumerView.
 * GroupSelectColumnSetup builds a consumer-group header checkbox over the view's filtered groups,
 * plus one row checkbox per group.
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.MemberDescription
import io.alrelin.onChange
import io.alrelin.sizeProperty
import io.alrelin.styles.AlrelinStyles
import io.alrelin.sync
import javafx.beans.property.SimpleBooleanProperty
import javafx.geometry.Pos
import javafx.scene.control.TableColumn
import tornadofx.action
import tornadofx.addClass
import tornadofx.checkbox
import tornadofx.fixedWidth
import tornadofx.gt
import tornadofx.hbox
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.rowItem
import tornadofx.visibleWhen

internal class ReadOnlyColumnSetup(private val consumerView: ConsumerView) :
    (TableColumn<MemberDescription, SimpleBooleanProperty>) -> Unit {

        // Setup the read only column
    override fun invoke(readonlyColumn: TableColumn<MemberDescription, SimpleBooleanProperty>) {
        readonlyColumn.fixedWidth(25)
        readonlyColumn.graphic = readonlyColumn.hbox(op = MemberCheckboxHolder(consumerView))

        // CellFormatter is resolved inside the ConsumerView scope, so the cell formatter
        // runs with that view as its receiver.
        with(consumerView) {
            readonlyColumn.cellFormat(CellFormatter)
        }
    }

}

internal class GroupSelectColumnSetup(
  private val view: ConsumersView,
) : (TableColumn<ConsumerGroupDescription, String>) -> Unit {
  override fun invoke(column: TableColumn<ConsumerGroupDescription, String>) {
    column.fixedWidth(25)
    column.graphic = column.hbox {
      alignment = Pos.CENTER

      val hover = this.hoverProperty()
      checkbox {
        addClass(AlrelinStyles.tinyCheckbox)
        // The header checkbox stays hidden until the header is hovered or at least one group is
        // selected.
        this.visibleWhen(hover.or(view.selection.sizeProperty.gt(0)))

        // Re-sync the header checkbox whenever the selection or the filtered list changes, so its
        // state follows the groups currently shown.
        view.selection.onChange { this@checkbox.sync(view.allConsumerGroups.filteredItems, ConsumerGroupDescription::isSelected) }
        view.allConsumerGroups.filteredItems.onChange { this@checkbox.sync(view.allConsumerGroups.filteredItems, ConsumerGroupDescription::isSelected) }
        // Clears every filtered group when all are selected, otherwise selects them all.
        action {
          // all returns true on an empty list, so a click with no filtered groups changes nothing.
          // With three groups shown and two selected, all three become selected.
          val allChecked = view.allConsumerGroups.filteredItems.all { it.isSelected }
          view.allConsumerGroups.filteredItems.forEach { it.isSelected = !allChecked }
        }
      }
    }

    with(view) { column.cellFormat {
      this.paddingAll = 0
      this.graphic = this.hbox {
        alignment = Pos.CENTER
        // The checkbox is bound to the group's isSelectedProperty, so a click updates the group
        // itself. It shows only while the row is hovered or the group is selected.
        checkbox(property = this@cellFormat.rowItem.isSelectedProperty) {
          this.visibleWhen(this@cellFormat.tableRow.hoverProperty().or(this@cellFormat.rowItem.isSelectedProperty))
          addClass(AlrelinStyles.tinyCheckbox)
        }
      }
    } }
  }
}
