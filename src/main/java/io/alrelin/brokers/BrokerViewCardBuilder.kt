/*
 * Builds the tabbed body of a broker card by filling a given BorderPane with a tab pane whose tabs
 * can't be closed. All state comes from the BrokerView handed in, and the conditions for the
 * optional tabs are read once, when the builder is invoked. The Configuration tab is always
 * requested through featureAwareTab. A Logs tab is requested only when the config enables the
 * broker size column, and an Arguments tab is added only when metrics are enabled. The Logs tab
 * layers an error message under a table of flattened log dir rows.
 */
package io.alrelin.brokers

import io.alrelin.common.scala.features.BrokersConfigRead
import io.alrelin.common.scala.features.BrokersSizeRead
import io.alrelin.feature.featureAwareTab
import io.alrelin.models.FlatLogDirInfo
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.TabPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import tornadofx.column
import tornadofx.fixedWidth
import tornadofx.hiddenWhen
import tornadofx.listview
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.smartResize
import tornadofx.stackpane
import tornadofx.tab
import tornadofx.tabpane
import tornadofx.tableview
import tornadofx.text
import tornadofx.vgrow
import tornadofx.whenSelected

/**
 * A plain function of BorderPane, so the view can hand this builder to whatever code fills the
 * card.
 */
internal class BrokerViewCardBuilder(private val view: BrokerView) : (BorderPane) -> Unit {

    /**
     * Running inside the view makes names such as featureController, alrelinConfig,
     * metricsController and arguments resolve to the view's members.
     */
    override fun invoke(card: BorderPane) = with(view) {
        with(card) {
            prefHeight = 9999.9
            center = tabpane {
                tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE

                featureAwareTab(
                    "Configuration",
                    BrokersConfigRead.getInstance(),
                    featureController = featureController
                ) {
                    // The tab pane and the view are passed explicitly because the bare receiver
                    // here is the tab being set up.
                    FeatureAwareTabInit(this@tabpane, this@BrokerViewCardBuilder.view)(this)
                }

                // Comparing with true treats a missing config the same as a disabled flag, so no
                // Logs tab is requested then.
                if (alrelinConfig?.showBrokerSizeColumn == true) {
                    featureAwareTab(
                        "Logs",
                        BrokersSizeRead.getInstance(),
                        featureController = featureController
                    ) {
                        // LogsTabSelected receives the tab, so it can act each time the user
                        // switches to Logs.
                        whenSelected(LogsTabSelected(this))
                        // The tab itself is not a node, so the tab pane is the one told to grow
                        this@tabpane.vgrow = Priority.ALWAYS
                        stackpane {
                            // The message sits under the table in the stack and is seen only when
                            // the table is hidden.
                            text("Not authorized to get the log dirs", LogDirsErrorText(view))
                            tableview(view.flatLogDirsProperty) {
                                selectionModel = TableNotSelectableModel(this)
                                smartResize()
                                // When errorRetrievingLogDirs is true the table is hidden, which
                                // uncovers the error text beneath it.
                                hiddenWhen(errorRetrievingLogDirs)
                                vgrow = Priority.ALWAYS
                                // Folder and Topic share the width left over after the fixed-width
                                // columns.
                                readonlyColumn<FlatLogDirInfo, String>("Folder", FlatLogDirInfo::dir, LeftAlignedColumnConfig)
                                    .remainingWidth()

                                column<FlatLogDirInfo, String?>("Topic", FlatLogDirInfo::topicProperty, DirColumnConfig(view))
                                    .remainingWidth()

                                column<FlatLogDirInfo, Int?>("Partition", FlatLogDirInfo::partitionProperty, CenterAlignedIntColumnConfig)
                                    .fixedWidth(100)

                                column<FlatLogDirInfo, Long?>("Offset Lag", FlatLogDirInfo::replicaOffsetLag, CenterAlignedLongColumnConfig)
                                    .fixedWidth(150)

                                // The Size column is bound to replicaSizeLag and formatted by
                                // BytesColumnConfig.
                                column<FlatLogDirInfo, Long?>("Size", FlatLogDirInfo::replicaSizeLag, BytesColumnConfig(view))
                                    .fixedWidth(100)
                            }
                        }
                    }
                }

                // The enabled value is read only once here, so enabling metrics later does not add
                // the Arguments tab.
                if (metricsController.enabled.value) {
                    tab("Arguments") {
                        listview(arguments) {
                            vgrow = Priority.ALWAYS
                        }
                    }
                }
            }
        }
    }
}
