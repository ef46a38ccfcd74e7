package io.alrelin.kstreams

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.hyperlinkUrl
import io.alrelin.kjavafx.kExtensions.bold
import io.alrelin.kstreams.config.models.KafkaStreamsTopologyConfiguration
import javafx.scene.layout.Pane
import tornadofx.label

/**
 * The row of the URL the topology is fetched from, opened in the browser on click.
 */
internal class TopologyUrlRow(private val topoConfig: KafkaStreamsTopologyConfiguration.Url) : (Pane) -> Unit {
    override fun invoke(row: Pane) {
        row.label("URL: ").bold()
        // Clicks are counted under Cluster.Streams.Topology in the analytics.
        row.hyperlinkUrl(url = topoConfig.url, analytics = Cluster.Streams.Topology)
    }
}
