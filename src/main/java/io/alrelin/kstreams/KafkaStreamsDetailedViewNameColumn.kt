/*
 * Configures the topic-name column with a left-aligned style class and takes the table's leftover
 * width. Names are drawn through the link cell factory, which is bound to the given view.
 */
package io.alrelin.kstreams

import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.remainingWidth

class KafkaStreamsDetailedViewNameColumn(
    private val view: KafkaStreamsDetailedView,
) : (TableColumn<KafkaStreamsTopic, String>) -> Unit {
    override fun invoke(column: TableColumn<KafkaStreamsTopic, String>) {
        with(column) {
            addClass(AlrelinStyles.leftAlignedColumn)
            // Lets this column absorb the width the other columns leave, such as the type column's
            // fixed 120.
            remainingWidth()
            cellFactory = kExtensions.ktabletemplate(KafkaStreamsDetailedViewNameCellFactory(view))
        }
    }
}
