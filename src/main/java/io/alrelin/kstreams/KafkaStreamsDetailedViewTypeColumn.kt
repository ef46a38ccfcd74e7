/*
 * Configures the topic-type column with a centre-aligned style class and a fixed width of 120. Its
 * cells are drawn by the type cell factory, which is bound to the given view.
 */
package io.alrelin.kstreams

import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.fixedWidth

class KafkaStreamsDetailedViewTypeColumn(
    private val view: KafkaStreamsDetailedView,
) : (TableColumn<KafkaStreamsTopic, TopicType>) -> Unit {
    override fun invoke(column: TableColumn<KafkaStreamsTopic, TopicType>) {
        with(column) {
            addClass(AlrelinStyles.centerAlignedColumn)
            // Pins the column at 120 so it keeps its width when the table resizes and the name
            // column takes the rest.
            fixedWidth(120)
            cellFactory = kExtensions.ktabletemplate(KafkaStreamsDetailedViewTypeCellFactory(view))
        }
    }
}
