/*
 * Sets the topic size column's minimum width and shows each TopicSize as a label. An error shows a
 * grey "n/a" with a tooltip explaining that the data may be blocked, a Default value shows a
 * human-readable byte count, and NotRequested shows a dash.
 */
package io.alrelin.views.topics

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.cellFormatLoadingOrdered
import io.alrelin.humanReadableByteCount
import io.alrelin.models.TopicDescription
import io.alrelin.models.TopicSize
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import javafx.scene.control.TableColumn
import tornadofx.addChildIfPossible
import tornadofx.addClass
import tornadofx.label
import tornadofx.minWidth
import tornadofx.tooltip

internal object TopicSizeColumn : (TableColumn<TopicDescription, NonNullWrapperOrdered<TopicSize>>) -> Unit {
    override fun invoke(column: TableColumn<TopicDescription, NonNullWrapperOrdered<TopicSize>>) {
        column.minWidth(50)
        column.cellFormatLoadingOrdered { size ->
            when (size) {
                TopicSize.Error -> {
                    // The label is created and attached first, and then it gets its tooltip and
                    // grey style class.
                    val label = Label("n/a")
                    addChildIfPossible(label)
                    label.tooltip("The value is not available. Either you don't have the permissions or your Apache Kafka provider may prevent you to fetch this data.\n\nConsider hiding this column if that's the case.")
                    label.addClass(AlrelinStyles.mediumGreyTextFill)
                }
                is TopicSize.Default -> label(size.value.humanReadableByteCount())
                TopicSize.NotRequested -> label("-")
            }
        }
    }
}
