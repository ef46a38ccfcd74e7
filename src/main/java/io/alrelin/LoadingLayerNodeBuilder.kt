/*
 * Runs the held builder lambda with the given region as its receiver and discards the node it
 * returns.
 */
package io.alrelin

import javafx.event.EventTarget
import javafx.scene.Node
import javafx.scene.layout.Region

private class LoadingLayerNodeBuilder(
    private val node: EventTarget.() -> Node,
) : (Region) -> Unit {
    override fun invoke(region: Region) {
        region.node()
    }
}
