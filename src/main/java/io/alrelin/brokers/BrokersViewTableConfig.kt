/*
 * Configures the brokers table: rows use a custom selection model, the table grows to fill its
 * parent's height, and columns are added in a fixed left-to-right order. ID, Rack, Throughput and
 * Size appear only when their flag is set while the table is built. Listener, Partitions, Leaders,
 * the two unlabelled skew columns and the trailing 40-pixel column are always added.
 */
package io.alrelin.brokers

import io.alrelin.models.Node
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import tornadofx.column
import tornadofx.contentWidth
import tornadofx.fixedWidth
import tornadofx.label
import tornadofx.minWidth
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.smartResize
import tornadofx.vgrow

internal class BrokersViewTableConfig(private val brokersView: BrokersView) : (TableView<Node>) -> Unit {
    override fun invoke(tableview: TableView<Node>) {
        // Selection goes through TableNotSelectableModel instead of the table's default model.
        tableview.selectionModel = TableNotSelectableModel(tableview)
        tableview.vgrow =
            Priority.ALWAYS
        tableview.prefHeight =
            9_999.9 // large preferred height so the table takes all available space
        // smartResize makes the per-column hints set below (minWidth, contentWidth,
        // remainingWidth, fixedWidth) control how widths are shared out.
        tableview.smartResize()

        // The placeholder shows whenever the items list is empty, including before the first load
        // finishes.
        tableview.placeholder = tableview.label("Loading Brokers...")

        // Each optional column is decided once, here; changing a flag later adds or removes no
        // column until the table is built again.
        if (brokersView.alrelinConfig.showBrokerIdColumn) {
            tableview.readonlyColumn("ID", BrokersViewNodeIdProperty) {
                BrokersViewCenteredColumn().invoke(
                    this
                )
            }.minWidth(50)
        }

        if (brokersView.alrelinConfig.showBrokerRackColumn) {
            tableview.readonlyColumn("Rack", BrokersViewRackProperty) {
                BrokersViewRackColumn(brokersView).invoke(
                    this
                )
            }.contentWidth()
        }


        // With remainingWidth, Listener takes whatever width the other columns leave over.
        tableview.readonlyColumn("Listener", BrokersViewHostAndPortProperty) {
            BrokersViewLeftColumn(brokersView).invoke(
                this
            )
        }.remainingWidth()


        tableview.column("Partitions", Node::partitionCountNonNullProperty) {
            BrokersViewPartitionCountColumnConfigurer.invoke(
                this
            )
        }.minWidth(80)

        // This unlabelled column binds the same partitionCountNonNullProperty as Partitions and
        // differs only in how BrokersViewSkewColumnConfigurer formats it.
        tableview.column("", Node::partitionCountNonNullProperty) {
            BrokersViewSkewColumnConfigurer(brokersView).invoke(
                this
            )
        }.minWidth(80)

        tableview.column("Leaders", BrokersViewPartitionLeaderCountProperty) {
            CellFormatLoadingColumn.invoke(
                this
            )
        }.minWidth(80)

        tableview.column("", BrokersViewLeaderCountProperty) {
            BrokersViewSkewColumn(brokersView).invoke(
                this
            )
        }.minWidth(80)

        if (brokersView.metricsController.enabled.value) {
            tableview.column("Throughput", BrokersViewMetricsProperty, BrokersViewThroughputColumn())
        }

        if (brokersView.alrelinConfig.showBrokerSizeColumn) {
            tableview.column("Size", BrokersViewLogDirSizeProperty) {
                BrokersViewCenteredLongColumn(brokersView).invoke(
                    this
                )
            }.minWidth(100)
        }

        tableview.readonlyColumn("", BrokersViewNodeIdProperty) {
            BrokersViewNumericColumn(brokersView).invoke(
                this
            )
        }.fixedWidth(40)
    }
}
