/*
 * Fills a VBox with the header of the Kafka Streams detail view: a title label, then a two-column
 * grid of detail rows. The row builders each take the view or the topology config and are applied
 * in order, so the list of rows reads top to bottom. The URL and "up" rows appear only when the
 * topology configuration is the Url kind.
 */
package io.alrelin.kstreams

import io.alrelin.fixedSpacer
import io.alrelin.kjavafx.kExtensions.bold
import io.alrelin.kstreams.config.models.KafkaStreamsTopologyConfiguration
import javafx.geometry.Pos
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.VBox
import tornadofx.gridpane
import tornadofx.label
import tornadofx.row

internal class StreamsHeaderBuilder(
    private val view: KafkaStreamsDetailedView
) : Function1<VBox, Unit> {
    override fun invoke(vbox: VBox) {
        vbox.apply {
            alignment = Pos.CENTER_LEFT
            // The title text is fixed when the header is built, while StreamsTitle configures the
            // label further.
            label("STREAMS ${view.kafkaStreamsFx.applicationId}", op = StreamsTitle(view))
            fixedSpacer(15.0)
            // create wrapper for columns in grid
            gridpane {
                vgap = 5.0
                hgap = 10.0

                // set first column to 200px --> wrap label to 2nd column
                val column1 = ColumnConstraints().apply { minWidth = 200.0 }
                val column2 = ColumnConstraints()
                columnConstraints.addAll(column1, column2)

                // set up rows in grid
                row(op = DetailRowOne(view))

                // only shows for topology from URL
                val topoConfig = view.kafkaStreamsFx.instance.configuration.topologyConfiguration

                // The smart cast lets TopologyUrlRow receive the Url-typed config directly.
                if (topoConfig is KafkaStreamsTopologyConfiguration.Url) {
                    row(op = TopologyUrlRow(topoConfig))
                    row(op = UpRow(view))
                }

                // This row has no content and serves as a gap before the topic rows.
                row("")
                row(op = InputTopicsRow(view))
                row(op = OutputTopicsRow(view))
                row(op = RepartitionTopicsRow(view))

                row {
                    label("Changelog topics: ").bold()
                    // asString yields a binding, so the count label follows changes to
                    // changelogCount.
                    label(view.kafkaStreamsFx.changelogCount.asString())
                }
            }
        }
    }

}
