/*
 * Builds the connectors card as a function applied to a BlockCard. The actions area holds the
 * create controls, gated by a feature check, and an advanced menu. The content area stacks a
 * toolbar row, a limit message, a separator and the connectors table. The table reads
 * view.filteredConnectors and is stored in view.mainTable, so the view must supply both before
 * invoke runs.
 */
package io.alrelin.connect

import io.alrelin.common.scala.features.KafkaconnectConnectorsCreate
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.connect.service.KafkaConnectService
import io.alrelin.feature.featureAware
import io.alrelin.feature.upgradeToAvoidLimitMessage
import io.alrelin.utils.TableNotSelectableModel
import io.alrelin.views.components.BlockCard
import io.alrelin.views.components.actions
import io.alrelin.views.components.content

import javafx.beans.property.SimpleObjectProperty
import javafx.geometry.Pos
import javafx.scene.layout.Priority

import tornadofx.column
import tornadofx.hbox
import tornadofx.label
import tornadofx.observable
import tornadofx.remainingWidth
import tornadofx.separator
import tornadofx.vgrow
import tornadofx.smartResize
import tornadofx.sizeProperty
import tornadofx.stringBinding
import tornadofx.tableview

/**
 * Written as a function type so it can be passed wherever a BlockCard builder lambda is expected;
 * it keeps only the view.
 */
internal class ConnectorsViewCard(private val view: ConnectorsView) : (BlockCard) -> Unit {

    override fun invoke(blockCard: BlockCard) {
        with(blockCard) {
            actions {
                alignment = Pos.TOP_RIGHT

                // The create controls from ConnectorsViewHBoxContent are built through
                // featureAware, using the view's feature controller and the
                // KafkaconnectConnectorsCreate feature.
                featureAware(
                    KafkaconnectConnectorsCreate.getInstance(),
                    featureController = view.featureController,
                    op = ConnectorsViewHBoxContent(view)
                )

                hbox(op = AdvancedMenuBox(view))

                content {
                    hbox(10.0, op = ConnectorsViewHboxInit(view))

                    upgradeToAvoidLimitMessage(view.limit, "connectors")

                    separator(op = ThinSeparatorStyle)

                    // The table is assigned to view.mainTable so other view code can reach it, and
                    // its rows follow view.filteredConnectors.
                    view.mainTable = tableview(view.filteredConnectors) {
                        // Replaces the default selection model with a TableNotSelectableModel
                        // built around this table.
                        selectionModel = TableNotSelectableModel(this)
                        vgrow = Priority.ALWAYS
                        prefHeight = 9999.9
                        smartResize()

                        // The placeholder text is bound to the item count through
                        // EmptyConnectorsMessage, so it changes as the list size changes instead
                        // of being fixed when the table is built.
                        placeholder = label(
                            view.filteredConnectors.items
                                .sizeProperty
                                .stringBinding(op = EmptyConnectorsMessage))

                        column<ConnectorFX, String>("") { it.value.observable(NameProperty) }
                            .apply(ConnectorsViewEmptyColumnOp(view))

                        // The Instance column is added only when the controller reports multiple
                        // instances. The check runs once while building, so later changes neither
                        // add nor remove the column.
                        if (view.connectController.hasMultipleInstances) {
                            column<ConnectorFX, KafkaConnectService>("Instance") {
                                SimpleObjectProperty(KcInstanceProperty.get(it.value))
                            }.apply(ServiceColumnConfigurer(view))
                        }

                        // remainingWidth lets the Name column take the leftover width under
                        // smartResize.
                        column<ConnectorFX, String>("Name") { it.value.observable(connectorName) }
                            .apply(ConnectorsViewRootColumn(view))
                            .remainingWidth()

                        column("Class", ConnectorFX::connectorClassNotNull)
                            .apply(ConnectorsViewRootNameColumn)

                        column<ConnectorFX, String?>("Type", ConnectorFX::typeProperty)
                            .apply(ConnectorIconColumn(view))

                        column("Topics", ConnectorFX::topics)
                            .apply(ConnectorTopicsColumn(view))

                        column("Status", ConnectorFX::stateNotNull)
                            .apply(ConnectorStateColumn())

                        column("Tasks", ConnectorFX::tasksCount)
                            .apply(ConnectorStatusColumn)

                        // The last column is keyed on connectorTasksFailed and configured by
                        // ConnectorActionsColumn.
                        column("", connectorTasksFailed)
                            .apply(ConnectorActionsColumn(view))
                    }
                } // content
            }
        } // blockCard
    }
}
