/*
 * Opens the topology viewer by Base64-encoding the raw topology and substituting it for
 * "{topology}" in the configured viewer URL, then opening that URI with the URL hidden.
 */
package io.alrelin.kstreams

import io.alrelin.analytics.tracking.Links
import io.alrelin.utils.SystemUtils
import java.net.URI
import java.util.Base64

class OpenTopologyAction(val view: KafkaStreamsDetailedView) : () -> Unit {
    override fun invoke() {
        // toByteArray uses UTF-8, and a null raw topology makes the !! throw.
        val topo = Base64.getEncoder().encodeToString(view.kafkaStreamsFx.rawTopology!!.toByteArray())
        SystemUtils.openURI(
            URI(view.cluster.kafkaStreamsConfig.topologyViewerUrl.replace("{topology}", topo)),
            Links.Streams.Topology,
            hideUrl = true
        )
    }
}
