/*
 * Configures the members TableView: it replaces the selection model, lets the table grow
 * vertically, sets an empty-state label and smart column resizing, then adds five columns in
 * display order. The last three columns all read the same TopicPartitionsProperty list and differ
 * only in the cell value factory and the configurer applied to them.
 */
package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription
import io.alrelin.models.TopicPartition
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import tornadofx.addColumnInternal
import tornadofx.column
import tornadofx.label
import tornadofx.onChange
import tornadofx.readonlyColumn
import tornadofx.smartResize
import tornadofx.vgrow

internal class ConsumerTableSetup(val consumerView: ConsumerView): (TableView<MemberDescription>) -> Unit {

  override fun invoke(tableView: TableView<MemberDescription>) {
    with(tableView) {
      selectionModel = TableNotSelectableModel(tableView)
      vgrow = Priority.ALWAYS
      placeholder = label("No member and no offset commit done by this consumer group")
      smartResize()

      readonlyColumn("", MemberDescription::selectedProperty) { ReadOnlyColumnSetup(consumerView)(this) }
      column("", memberIdPropertyReference) { PartitionsColumnConfigurer(consumerView)(this) }
      // This column is built directly and added through addColumnInternal, so its cell value
      // factory is in place before it joins the table and before the configurer runs on it.
      val topicPartitionColumn = TableColumn<MemberDescription, List<TopicPartition>>("Topic - Partition")
      topicPartitionColumn.cellValueFactory = TopicPartitionColumnValue<Any, Any>(TopicPartitionsProperty)
      addColumnInternal(topicPartitionColumn)
      LagColumnConfigurer(consumerView)(topicPartitionColumn)

      val lagColumn = TableColumn<MemberDescription, List<TopicPartition>>("Lag")
      lagColumn.cellValueFactory = LagColumnValue<Any, Any>(TopicPartitionsProperty)
      addColumnInternal(lagColumn)
      LagColumn(consumerView)(lagColumn)
      // The listener runs on every change to the table's sort order and is given the same
      // lagColumn instance that was added to the table above.
      sortOrder.onChange(LagSortListener(tableView, lagColumn, consumerView))

      val offsetsColumn = TableColumn<MemberDescription, List<TopicPartition>>("End - Current")
      offsetsColumn.cellValueFactory = OffsetsColumnValue<Any, Any>(TopicPartitionsProperty)
      addColumnInternal(offsetsColumn)
      PartitionOffsetsColumn(consumerView)(offsetsColumn)
    }
  }
}
