/*
 * Sets up a fixed 60-pixel column whose header hosts a hover checkbox and whose cells hold a
 * selection checkbox and a data-view button. Both cell controls wait for the row's partitions to
 * load. The button is wrapped in featureAware, which gets enable, visibility and tooltip values
 * from the feature controller and the consumer model. Pressing it hands the current cell to
 * OpenRowConsumerAction.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.common.scala.features.Consumers
import io.alrelin.feature.featureAware
import io.alrelin.models.TopicDescription
import javafx.geometry.Pos
import javafx.scene.control.TableColumn
import tornadofx.action
import tornadofx.button
import tornadofx.checkbox
import tornadofx.enableWhen
import tornadofx.fixedWidth
import tornadofx.hbox
import tornadofx.rowItem
import tornadofx.tooltip

class ReadonlyColumnConfig(private val topicsView: TopicsView) : (TableColumn<TopicDescription, String>) -> Unit {
    override fun invoke(readonlyColumn: TableColumn<TopicDescription, String>) {
        readonlyColumn.run {
            fixedWidth(60)
            graphic = hbox {
                // A new HoverCheckboxHost for this view is built and applied to the header's hbox.
                HoverCheckboxHost(topicsView)(this)
            }
            topicsView.run {
                cellFormat {
                    graphic = hbox(spacing = 4) {
                        alignment = Pos.CENTER_LEFT
                        // Toggling the checkbox updates the row's isSelectedProperty directly.
                        checkbox(property = rowItem.isSelectedProperty) {
                            enableWhen { rowItem.partitionsProperty.isNotNull() }
                        }
                        // Data view needs loaded partitions, free consumer capacity and an active feature for this topic
                        featureAware(
                            enableWhen = rowItem.partitionsProperty.isNotNull()
                                .and(clusterViewModel.consumers.canCreateMoreConsumers)
                                .and(
                                    featureController.featureActive(
                                        Consumers.getInstance(),
                                        rowItem.name
                                    )
                                ),
                            visibleWhen = featureController.featureVisible(Consumers.getInstance(), rowItem.name),
                            tooltipText = clusterViewModel.consumers.topicConsumerMessage(rowItem.name)
                        ) {
                            // An empty label leaves only the search icon visible.
                            button("", FontAwesomeIconView(FontAwesomeIcon.SEARCH)) {
                                tooltip("View the data of the topic ${rowItem.name}")
                                action {
                                    // The cell is passed instead of a captured item, so the action
                                    // acts on whichever row the cell holds when pressed.
                                    OpenRowConsumerAction(topicsView, this@cellFormat)()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
