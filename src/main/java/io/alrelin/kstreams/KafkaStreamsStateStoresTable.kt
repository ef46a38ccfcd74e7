/*
 * Sets up a state store table with no headers and no row selection. It has two columns: a
 * fixed-width badge saying whether each store is local or global, and a column filling the
 * remaining width that links to the store's topic. It acts as a function applied to a TableView.
 * When cells render, it reads the feature controller and the application id from the detailed
 * view.
 */
package io.alrelin.kstreams

import io.alrelin.feature.linkToTopic
import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.Label
import javafx.scene.control.TableView
import tornadofx.addClass
import tornadofx.fixedWidth
import tornadofx.label
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.rowItem
import tornadofx.smartResize

/**
 * State stores table formatter
 */
internal class KafkaStreamsStateStoresTable(private val detailedView: KafkaStreamsDetailedView) : (TableView<KafkaStreamsStore>) -> Unit {
    override fun invoke(tableView: TableView<KafkaStreamsStore>) {
        with(tableView) {
            addClass(AlrelinStyles.noHeaders)
            selectionModel = TableNotSelectableModel(this)
            placeholder = label("No State Stores (ie: no stateful operation)")

            // Installs the smart resize policy, which uses the fixedWidth and remainingWidth hints
            // set on the columns below.
            smartResize()

            readonlyColumn("Type", KafkaStreamsStore::type) {
                addClass(AlrelinStyles.centerAlignedColumn)
                fixedWidth(70)
                cellFactory = kExtensions.ktabletemplate { ts ->
                    val type = when (ts) {
                        StateStoreType.LOCAL -> "local"
                        StateStoreType.GLOBAL -> "global"
                    }
                    graphic = Label(type).apply { addClass(AlrelinStyles.badge) }
                }
            }
            readonlyColumn("Topic", KafkaStreamsStore::name) {
                addClass(AlrelinStyles.leftAlignedColumn)
                remainingWidth()
                // The cell shows the store name, but the link targets the topic that the row's
                // store derives from the application id, built through the feature controller.
                cellFactory = kExtensions.ktabletemplate { ts ->
                    graphic = detailedView.featureController.linkToTopic(rowItem.topic(detailedView.kafkaStreamsFx.applicationId), ts)
                }
            }
        }
    }
}
