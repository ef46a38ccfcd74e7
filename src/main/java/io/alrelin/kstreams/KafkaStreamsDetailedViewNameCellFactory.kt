/*
 * Renders a topic-name cell as the link that linkToTopic builds from the view's feature controller
 * and the cell's name string.
 */
package io.alrelin.kstreams

import io.alrelin.feature.linkToTopic
import javafx.scene.control.TableCell

class KafkaStreamsDetailedViewNameCellFactory(
    private val view: KafkaStreamsDetailedView,
) : (TableCell<KafkaStreamsTopic, String>, String) -> Unit {
    override fun invoke(cell: TableCell<KafkaStreamsTopic, String>, ts: String) {
        cell.graphic = linkToTopic(view.featureController, ts)
    }
}
