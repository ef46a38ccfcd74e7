/*
 * Attaches OpenTopologyAction to the hyperlink, so clicking it opens the topology viewer.
 */
package io.alrelin.kstreams

import javafx.scene.control.Hyperlink
import tornadofx.action

class OpenTopologyLinkBuilder(private val view: KafkaStreamsDetailedView) : (Hyperlink) -> Unit {
    override fun invoke(hyperlink: Hyperlink) {
        hyperlink.action(OpenTopologyAction(view))
    }
}
