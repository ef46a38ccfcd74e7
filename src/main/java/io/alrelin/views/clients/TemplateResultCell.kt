/*
 * Fills a list cell's graphic with a vertical summary of one produced record: a header row with
 * the timestamp and latency, then the topic-partition, then the offset. The popup is read only for
 * showDatesAsUTC, which is passed to timestampString.
 */
package io.alrelin.views.clients

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.clients.producer.ProducedRecordMetadata
import javafx.scene.control.ListCell
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.label
import tornadofx.spacer
import tornadofx.tooltip
import tornadofx.vbox

class TemplateResultCell(private val popup: ProducePopup) : (ListCell<ProducedRecordMetadata>, ProducedRecordMetadata) -> Unit {
    override fun invoke(cell: ListCell<ProducedRecordMetadata>, data: ProducedRecordMetadata) {
        cell.graphic = cell.vbox {
            hbox(5) {
                label(data.timestampString(popup.showDatesAsUTC)) {
                    addClass(AlrelinStyles.mediumGreyTextFill)
                }
                spacer()
                label("${data.latency}ms", FontAwesomeIconView(FontAwesomeIcon.CLOCK_ALT)) {
                    addClass(AlrelinStyles.lightGlyphIcon)
                    addClass(AlrelinStyles.lightGraphiteTextFill)
                }
            }
            label("${data.topic}-${data.partition}", FontAwesomeIconView(FontAwesomeIcon.ANGLE_RIGHT)) {}
            // An offset of zero or more is shown as it is, and any negative offset becomes the
            // fixed text. For example, 42 shows "Offset: 42" and -1 shows "Offset: unknown (-1)".
            val offsetText = if (data.offset >= 0L) data.offset else "unknown (-1)"
            label("Offset: $offsetText") {
                // Only exactly -1 gets the tooltip, so any other negative offset shows the unknown
                // text without one.
                if(data.offset == -1L)
                    tooltip("""When producing without acks, we don't wait for a reply of the broker.
                        |Therefore we have no idea what the offset of the message is.""".trimMargin())
            }
        }
    }
}
