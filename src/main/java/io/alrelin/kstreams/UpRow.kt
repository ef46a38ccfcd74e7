/*
 * Fills a row pane with a bold caption and a label whose text is bound to the streams' up
 * property.
 */
package io.alrelin.kstreams

import io.alrelin.kjavafx.kExtensions.bold
import io.alrelin.kjavafx.kExtensions
import javafx.scene.layout.Pane
import tornadofx.label
import tornadofx.stringBinding

internal class UpRow(
    private val detailedView: KafkaStreamsDetailedView
) : (Pane) -> Unit {
    override fun invoke(row: Pane) {
        (row.label("Up: ")).bold()
        row.label(detailedView.kafkaStreamsFx.upProperty.stringBinding {
            val isUp = it
            // When the up value is null, the label shows empty text rather than "null". Any other
            // value is shown through its toString.
            if (isUp == null) {
                ""
            } else {
                isUp.toString()
            }
        }) {
            // Wrapping lets long text break onto further lines instead of being cut off.
            isWrapText = true
        }
    }

}
