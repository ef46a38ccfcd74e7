/*
 * Renders a topic-type cell with whatever graphic the view's formatTopicType returns for that
 * TopicType.
 */
package io.alrelin.kstreams

import javafx.scene.control.TableCell

class KafkaStreamsDetailedViewTypeCellFactory(
    private val view: KafkaStreamsDetailedView,
) : (TableCell<KafkaStreamsTopic, TopicType>, TopicType) -> Unit {
    override fun invoke(cell: TableCell<KafkaStreamsTopic, TopicType>, ts: TopicType) {
        cell.graphic = view.formatTopicType(ts)
    }
}
