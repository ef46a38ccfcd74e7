/*
 * Draws a status dot with a tooltip in a table cell. URL-configured topologies get a green or red
 * dot from the up flag and a live tooltip. Any other configuration gets a grey dot and a fixed
 * hint.
 */
package io.alrelin.kstreams

import io.alrelin.dateTimeFormatter
import io.alrelin.kstreams.config.models.KafkaStreamsTopologyConfiguration
import io.alrelin.onOff
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableCell
import javafx.scene.shape.Circle
import tornadofx.addClass
import tornadofx.rowItem
import tornadofx.stringBinding
import tornadofx.tooltip

internal class StatusCell(
    // To format dates in the chosen timezone
    private val view: KafkaStreamsView
) : (TableCell<KafkaStreamsFX, Boolean>, Boolean) -> Unit {

    override fun invoke(cell: TableCell<KafkaStreamsFX, Boolean>, up: Boolean) {
        val item = cell.rowItem

        val circle = Circle(2.5, 2.5, 5.0)

        // For non-URL configurations the up flag is ignored entirely, so they always show grey.
        if (item.instance.configuration.topologyConfiguration is KafkaStreamsTopologyConfiguration.Url) {
            if (up) circle.addClass(AlrelinStyles.fillGreen) else circle.addClass(AlrelinStyles.fillRed)
        } else {
            circle.addClass(AlrelinStyles.fillMediumGrey)
        }

        cell.graphic = circle

        val tooltip = cell.tooltip()

        if (item.instance.configuration.topologyConfiguration is KafkaStreamsTopologyConfiguration.Url) {
                // The text is recomputed when either the up flag or the last-checked time changes.
                // While up is null it falls back to the not-checked text. Dates are formatted in
                // UTC or local time, as the admin controller reports.
                tooltip.textProperty().bind(item.upProperty.stringBinding(item.lastCheckedAtProperty) {
                    item.up?.onOff()?.plus("LINE: Last checked at ${item.lastCheckedAt?.format(dateTimeFormatter(view.kafkaAdminController.isUTCTimezone))}")
                            ?: "No checked yet"
                })
        } else {
            tooltip.text =
                    "Static configuration. Consider importing the Topology by URL for Alrelin to monitor its state automatically."
        }
    }
}
