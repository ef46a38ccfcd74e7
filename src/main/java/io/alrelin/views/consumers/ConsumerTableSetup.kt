package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import tornadofx.column
import tornadofx.label
import tornadofx.onChange
import tornadofx.readonlyColumn
import tornadofx.smartResize
import tornadofx.vgrow

/**
 * Builds the member table; invoked as the init block of the tableview created in ConsumerBoxSetup.
 */
internal class ConsumerTableSetup(val consumerView: ConsumerView): (TableView<MemberDescription>) -> Unit {

  override fun invoke(tableView: TableView<MemberDescription>) {
    with(tableView) {
      // Rows cannot be selected, so selection comes only from each member's selected property.
      selectionModel = TableNotSelectableModel(tableView)
      vgrow = Priority.ALWAYS
      placeholder = label("No member and no offset commit done by this consumer group")
      smartResize()

      readonlyColumn("", ConsumerTableProperty1) { ConsumerTableColumnOp2(consumerView)() }
      column("", ConsumerTableProperty3) { ConsumerTableColumnOp4(consumerView)() }
      column("Topic - Partition", ConsumerTableProperty5) { ConsumerTableColumnOp6(consumerView)() }

      val lagColumn = column("Lag", LagProperty) { LagColumnOp(consumerView)() }
      // Registered after the lag column exists so the listener can react when lag sorting is
      // requested.
      sortOrder.onChange(ConsumerSortListener(tableView, lagColumn, consumerView))

      // Added after the listener, so it is the last column shown.
      column("End - Current", ConsumerTableProperty8) { ConsumerTableColumnOp9(consumerView)() }
    }
  }
}
